/*
 * Reads the old history file on external storage: isEnabled checks its first character, and walk
 * streams its records to a callback.
 */
package com.valvatec.lock.legacy;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class HistoryLegacy {

    public static final String baseDirectory = Environment.getExternalStorageDirectory() + "/.superlock/";
    public static final File historyFile = new File(baseDirectory + "_history_");

    public static boolean isEnabled() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(historyFile)))) {
            // Enabled only when the first decoded character has code 1; a missing or unreadable
            // file gives false.
            return 1 == reader.read();
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean walk(WalkHistory callback) {
        try (RandomAccessFile historyRAF = new RandomAccessFile(historyFile, "r")) {
            // After a 2-byte header, each record is one type byte, a length-prefixed UTF string
            // and one ignored byte, so a package "com.a" takes 1 + 2 + 5 + 1 = 9 bytes.
            historyRAF.skipBytes(2);
            while (true) {
                int typeInt = historyRAF.read();
                // End of file at a record boundary is the normal stop; end of file inside a record
                // throws, still calls onEnd and returns false.
                if (typeInt == -1){
                    break;
                }
                if (typeInt == 127) typeInt = 0;
                String pkg = historyRAF.readUTF();
                historyRAF.skipBytes(1);
                callback.onEntry(typeInt, pkg);
            }
            callback.onEnd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            callback.onEnd();
        }
        return false;
    }
}
