/*
 * Loads the legacy key-value file "_safe_" from app storage once, when the class is first used,
 * into four maps by value kind, and offers read-only getters with defaults. The file is a sequence
 * of blocks, each a type code, an entry count, then that many entries. A read error stops loading
 * and keeps what was read so far. If ApplicationModule has not been initialized yet, nothing is
 * loaded and every getter returns its default.
 */
package com.valvatec.lock.legacy;

import com.valvatec.lock.di.ApplicationModule;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeDBLegacy {
    static final SafeDBLegacy instance = new SafeDBLegacy();

    public static SafeDBLegacy getInstance() {
        return instance;
    }

    /**
     * Raw maps keyed by entry name, holding Integer, Long, String and List values respectively.
     */
    Map intValues = new HashMap();
    Map longValues = new HashMap();
    Map stringValues = new HashMap();
    Map arrayValues = new HashMap();

    private SafeDBLegacy() {
        try (FileInputStream fileInputStream = ApplicationModule.getInstance().getContext().openFileInput("_safe_");
             DataInputStream in = new DataInputStream(fileInputStream)) {
            while (in.available() > 0) {
                // DataType is indexed by ordinal: 0 is INT, 1 LONG, 2 STRING, 3 ARRAY; any other
                // code throws and ends loading.
                int dataType = in.readInt();
                DataType type = DataType.values()[dataType];
                int size = in.readInt();

                switch (type) {
                    case INT:
                        for (int i = 0; i < size; i++) {
                            // Each entry is a skipped int, the UTF key, another skipped int, then
                            // the value.
                            in.readInt();
                            String key = in.readUTF();
                            in.readInt();
                            int value = in.readInt();
                            // A key repeated in the file keeps its last value.
                            intValues.put(key, value);
                        }
                        break;
                    case LONG:
                        for (int i = 0; i < size; i++) {
                            in.readInt();
                            String key = in.readUTF();
                            in.readInt();
                            long value = in.readLong();
                            longValues.put(key, value);
                        }
                        break;
                    case STRING:
                        for (int i = 0; i < size; i++) {
                            in.readInt();
                            String key = in.readUTF();
                            in.readInt();
                            String value = in.readUTF();
                            stringValues.put(key, value);
                        }
                        break;
                    case ARRAY:
                        for (int i = 0; i < size; i++) {
                            in.readInt();
                            String key = in.readUTF();
                            in.readInt();
                            int len = in.readInt();
                            // An empty array stores nothing under its key, so lookups see no
                            // entry; otherwise an element type code comes before the elements.
                            if (len != 0) {
                                int elementDataType = in.readInt();
                                DataType elementType = DataType.values()[elementDataType];
                                this.readArray(in, key, arrayValues, elementType, len);
                            }

                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values come back unboxed from the raw map; an absent key returns defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        if (this.intValues.containsKey(key)) {
            defaultValue = (int) this.intValues.get(key);
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Booleans share the int map, so any nonzero value, such as 2, reads as true.
        if (this.intValues.containsKey(key)) {
            defaultValue = (int) this.intValues.get(key) != 0;
        }
        return defaultValue;
    }


    public long getLong(String key, long defaultValue) {
        if (this.longValues.containsKey(key)) {
            defaultValue = (long) this.longValues.get(key);
        }
        return defaultValue;
    }


    public String getString(String key, String defaultValue) {
        if (this.stringValues.containsKey(key)) {
            defaultValue = (String) this.stringValues.get(key);
        }
        return defaultValue;
    }

    /**
     * Reads size elements of the given kind into a new list and stores it under key.
     */
    private void readArray(DataInputStream in, String key, Map map, DataType type, int size) throws IOException {
        switch (type) {
            case INT:
                List intList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    int data = in.readInt();
                    intList.add(data);
                }
                map.put(key, intList);
                break;
            case STRING:
                List stringList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    String data = in.readUTF();
                    stringList.add(data);
                }
                map.put(key, stringList);
                break;
            case LONG:
                List longList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    long data = in.readLong();
                    longList.add(data);
                }
                map.put(key, longList);
                break;
        }
    }
}
