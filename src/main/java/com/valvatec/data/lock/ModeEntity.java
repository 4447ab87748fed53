/*
 * A mode file holds an int count followed by each locked package name in writeUTF form. The values
 * are not stored, and load maps every name it reads back to true. Reads and writes go through
 * AtomicFile, so a read after an interrupted save gets the previous contents.
 */
package com.valvatec.data.lock;

import android.net.Uri;

import com.valvatec.common.atom.AtomicFile;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.Configure;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * A lock mode: a name and the packages it locks (each mapped to true), kept in a file of
 * Configure.modeDir named after the mode.
 */
public class ModeEntity {
    public final String name;
    private final SharedHashMap lockedApps = new SharedHashMap();

    public ModeEntity(String name) {
        this.name = name;
    }

    public SharedHashMap getLockedApps() {
        return lockedApps;
    }

    private AtomicFile file() {
        // Uri.encode makes any mode name a single file name, so "Work/Home" becomes "Work%2FHome";
        // load decodes it back.
        return new AtomicFile(new File(Configure.modeDir, Uri.encode(name)));
    }

    /**
     * The mode stored in the given file of Configure.modeDir.
     */
    public static ModeEntity load(String fileName) {
        ModeEntity mode = new ModeEntity(Uri.decode(fileName));
        try {
            RandomAccessFile file = mode.file().openRead();
            for (int i = file.readInt(); i > 0; i--) {
                mode.lockedApps.put(file.readUTF(), true);
            }
            file.close();
            // This is reached only after a full read, so a failed read leaves the names read so
            // far in a map still marked changed.
            mode.lockedApps.clearDirty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    public void save() {
        try {
            AtomicFile atomicFile = file();
            RandomAccessFile file = atomicFile.startWrite();
            file.writeInt(lockedApps.size());
            for (Map.Entry<String, Object> entry : lockedApps.entrySet()) {
                file.writeUTF(entry.getKey());
            }
            atomicFile.finishWrite(file);
            // This is cleared only after finishWrite succeeds, so a failed save leaves the mode
            // marked changed.
            lockedApps.clearDirty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
