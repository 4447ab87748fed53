package com.valvatec.data.media;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A kept list of typed entries (type byte and text): the active history, and the archive.
 */
public class History {
    private static final History active = new History("history");
    private static final History archive = new History("history_archive");

    private final String fileName;
    private final ArrayList<Integer> types = new ArrayList<>();
    private final ArrayList<String> values = new ArrayList<>();

    private History(String fileName) {
        this.fileName = fileName;
    }

    public static History getInstance(boolean isActive) {
        return isActive ? active : archive;
    }

    public static History getArchive() {
        return archive;
    }

    public synchronized void add(int type, String value) {
        types.add(type);
        values.add(value);
    }

    public synchronized void clear() {
        types.clear();
        values.clear();
    }

    public synchronized void load() {
        clear();
        File file = new File(MediaCore.context.getFilesDir(), fileName);
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            while (true) {
                int type = in.read();
                if (type < 0) {
                    break;
                }
                add(type, in.readUTF());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void save() {
        try (DataOutputStream out = new DataOutputStream(
                new FileOutputStream(new File(MediaCore.context.getFilesDir(), fileName)))) {
            for (int i = 0; i < types.size(); i++) {
                out.write(types.get(i));
                out.writeUTF(values.get(i));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
