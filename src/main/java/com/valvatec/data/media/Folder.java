/*
 * Holds a folder's files in order. getFile(int) reads by position, while getFile(String) and
 * indexOf scan for the first file whose id equals the key, giving null or -1 when none does.
 */
package com.valvatec.data.media;

import java.util.ArrayList;

/**
 * A gallery bucket, or the vault's files that came from one.
 */
public class Folder {
    public String id;
    public String name;
    public ArrayList<File> files = new ArrayList<>();

    public int getCount() {
        return files.size();
    }

    public File getFile(int index) {
        return files.get(index);
    }

    public File getFile(String key) {
        int index = indexOf(key);
        return index < 0 ? null : files.get(index);
    }

    public int indexOf(String key) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).id.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
