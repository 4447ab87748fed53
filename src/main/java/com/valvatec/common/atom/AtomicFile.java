package com.valvatec.common.atom;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file rewritten as a whole: the old contents stay in a backup until the new ones are complete, and
 * a read after an interrupted write gets the old contents back.
 */
public class AtomicFile {
    private final File base;
    private final File backup;

    public AtomicFile(File file) {
        base = file;
        backup = new File(file.getPath() + ".bak");
    }

    public RandomAccessFile openRead() throws IOException {
        if (backup.exists()) {
            base.delete();
            backup.renameTo(base);
        }
        return new RandomAccessFile(base, "r");
    }

    public RandomAccessFile startWrite() throws IOException {
        if (base.exists() && !backup.exists() && !base.renameTo(backup)) {
            throw new IOException("cannot back up " + base);
        }
        RandomAccessFile file = new RandomAccessFile(base, "rw");
        file.setLength(0);
        return file;
    }

    public void finishWrite(RandomAccessFile file) throws IOException {
        file.getFD().sync();
        file.close();
        backup.delete();
    }
}
