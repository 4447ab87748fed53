/*
 * Keeps four in-memory key-value maps (int, long, string and float) that are loaded from private
 * files when the instance is built and written back after changes. Each put updates its map, then
 * scheduleSave re-posts saveRunnable on the handler one second out, so only the last change in a
 * burst triggers a write. saveRunnable hands the work to saveQueue, whose task writes only the
 * maps that report dirty. Each map has its own file: an int count, then that many UTF key and
 * typed value pairs, read and written in the same order. init must run before getInstance is used.
 */
package com.valvatec.common;

import android.content.Context;
import android.os.Handler;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.atom.AtomicFile;
import com.valvatec.common.datatype.SharedHashMap;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.Map;

/**
 * 轻量级的SharedPreference类，写入会有1秒的延迟。
 */
public class SafeDB {
    /**
     * Posted by scheduleSave; it only triggers saveQueue, whose task below does the file writes.
     */
    private final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            saveQueue.asyncQueue();
        }
    };
    /**
     * Writes each map only if it reports dirty. A map whose save threw never reaches clearDirty,
     * so it is written again the next time a put schedules a save.
     */
    final QueueEvent saveQueue = new QueueEvent(new Runnable() {
        @Override
        public void run() {
            if (intValues.isDirty()) {
                saveIntMap(intValues);
            }
            if (longValues.isDirty()) {
                saveLongMap(longValues);
            }
            if (stringValues.isDirty()) {
                saveStringMap(stringValues);
            }
            if (floatValues.isDirty()) {
                saveFloatMap(floatValues);
            }
        }
    });
    /**
     * Booleans share this map with ints, stored as 1 or 0, so a boolean and an int under the same
     * key overwrite each other.
     */
    final SharedHashMap intValues = new SharedHashMap();
    final SharedHashMap longValues = new SharedHashMap();
    final SharedHashMap stringValues = new SharedHashMap();
    final SharedHashMap floatValues = new SharedHashMap();
    private Context context;
    private android.os.Handler handler;
    private static SafeDB instance;

    /**
     * Loads all four files before init publishes the instance, so reads see stored values from the
     * start. A missing or unreadable file leaves that map holding whatever entries were read
     * before the failure.
     */
    private SafeDB(Context context, android.os.Handler handler) {
        this.context = context;
        this.handler = handler;
        this.loadIntMap(this.intValues);
        this.loadFloatMap(this.floatValues);
        this.loadLongMap(this.longValues);
        this.loadStringMap(stringValues);
    }

    /**
     * Each call builds a new instance and reloads from disk; until the first call, getInstance
     * returns null.
     */
    public static void init(Context context, android.os.Handler handler) {
        instance = new SafeDB(context, handler);
    }

    public static SafeDB getInstance() {
        return instance;
    }

    public boolean containsInt(String key) {
        return this.intValues.containsKey(key);
    }

    public SafeDB putInt(String key, int value) {
        this.intValues.put(key, value);
        this.scheduleSave();
        return this;
    }

    public int getInt(String key, int defaultValue) {
        // Casts the stored object to Integer. A boolean stored under the same key reads back as 1
        // or 0.
        return this.intValues.containsKey(key) ? (Integer) this.intValues.get(key) : defaultValue;
    }

    public SafeDB putBoolean(String key, boolean value) {
        this.intValues.put(key, value ? 1 : 0);
        this.scheduleSave();
        return this;
    }

    /**
     * Any nonzero int under the key counts as true, so putInt(key, 5) reads back true here.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.intValues.containsKey(key)) {
            defaultValue = (Integer) this.intValues.get(key) != 0;
        }

        return defaultValue;
    }

    public SafeDB putString(String key, String value) {
        this.stringValues.put(key, value);
        this.scheduleSave();
        return this;
    }

    public String getString(String key, String defaultValue) {
        return this.stringValues.containsKey(key) ? (String) this.stringValues.get(key) : defaultValue;
    }

    /**
     * Removing the pending callback before posting makes this a debounce: puts at 0 ms and 500 ms
     * cause one save at about 1500 ms.
     */
    private void scheduleSave() {
        this.handler.removeCallbacks(this.saveRunnable);
        this.handler.postDelayed(this.saveRunnable, 1000L);
    }

    /**
     * Reads the count first, then exactly that many key and int pairs. clearDirty marks the
     * freshly loaded contents as already on disk, so they are not rewritten.
     */
    private void loadIntMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_i__");
            RandomAccessFile file = atomicFile.openRead();
            int size = file.readInt();
            int j = 0;

            while (j < size) {
                String key = file.readUTF();
                int value = file.readInt();
                map.put(key, value);
                ++j;
            }

            file.close();
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each map has a fixed file name directly under the app's internal files directory.
     */
    private AtomicFile openFile(String filename) {
        return new AtomicFile(new File(this.context.getFilesDir() + "/" + filename));
    }

    /**
     * Writes the entry count before the entries because the loader reads that count to know how
     * many pairs follow. The map is marked clean only after finishWrite returns without throwing.
     */
    private void saveIntMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_i__");
            RandomAccessFile file = atomicFile.startWrite();
            file.writeInt(map.size());
            Iterator iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                file.writeUTF((String) entry.getKey());
                file.writeInt(((Integer) entry.getValue()));
            }

            atomicFile.finishWrite(file);
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the int file, with an eight-byte long value per entry.
     */
    private void loadLongMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_l__");
            RandomAccessFile file = atomicFile.openRead();
            int size = file.readInt();
            int j = 0;

            while (j < size) {
                String key = file.readUTF();
                long value = file.readLong();
                map.put(key, value);
                ++j;
            }

            file.close();
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    final void saveLongMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_l__");
            RandomAccessFile file = atomicFile.startWrite();
            file.writeInt(map.size());
            for (Object object : map.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                file.writeUTF((String) entry.getKey());
                file.writeLong((Long) entry.getValue());
            }

            atomicFile.finishWrite(file);
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key and value both use readUTF, matching the two writeUTF calls per pair in saveStringMap.
     */
    private void loadStringMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_s__");
            RandomAccessFile file = atomicFile.openRead();
            int size = file.readInt();
            int j = 0;

            while (j < size) {
                String key = file.readUTF();
                String value = file.readUTF();
                map.put(key, value);
                ++j;
            }

            file.close();
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    final void saveStringMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_s__");
            RandomAccessFile file = atomicFile.startWrite();
            file.writeInt(map.size());
            for (Object object : map.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                file.writeUTF((String) entry.getKey());
                file.writeUTF((String) entry.getValue());
            }

            atomicFile.finishWrite(file);
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float entries follow the same count-then-pairs layout, with four bytes per value.
     */
    private void loadFloatMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_f__");
            RandomAccessFile file = atomicFile.openRead();
            int size = file.readInt();

            for (int i = 0; i < size; ++i) {
                String key = file.readUTF();
                float value = file.readFloat();
                map.put(key, value);
            }

            file.close();
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast to float unboxes each stored value, so float entries must be held as Float objects.
     */
    final void saveFloatMap(SharedHashMap map) {
        try {
            AtomicFile atomicFile = this.openFile("_f__");
            RandomAccessFile file = atomicFile.startWrite();
            file.writeInt(map.size());
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                file.writeUTF((String) entry.getKey());
                file.writeFloat((float) entry.getValue());
            }

            atomicFile.finishWrite(file);
            map.clearDirty();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }
}
