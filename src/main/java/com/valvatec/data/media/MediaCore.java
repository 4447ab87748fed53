package com.valvatec.data.media;

import android.content.Context;

import com.valvatec.domain.media.FileChecker;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The vault's file format: the original path, then the bytes XOR-ed with a key, so neither the
 * gallery nor a viewer can read a hidden file. readableCopy opens a readable copy for the viewers.
 */
public class MediaCore {
    private static final int KEY = 0x5A;
    static Context context;

    public static void init(Context context) {
        MediaCore.context = context.getApplicationContext();
        FileChecker.getInstance().check();
    }

    /** A directory under the app's files dir, made when missing. */
    public static File dir(String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * With open, decodes the vault file at path to a private copy and returns the copy's path;
     * otherwise deletes that copy.
     */
    public static String readableCopy(String path, boolean open) {
        File copy = new File(new File(context.getCacheDir(), "open"), new File(path).getName());
        if (!open) {
            copy.delete();
            return null;
        }
        try {
            if (!copy.exists()) {
                decode(path, copy.getPath());
            }
            return copy.getPath();
        } catch (IOException e) {
            copy.delete();
            throw new IllegalStateException(e);
        }
    }

    public static void encode(String path, File vaultFile) throws IOException {
        try (InputStream in = new FileInputStream(path);
             DataOutputStream out = new DataOutputStream(new FileOutputStream(vaultFile))) {
            out.writeUTF(path);
            copy(in, out);
        }
    }

    /** Writes the vault file's bytes to target, or to the original path when target is null. */
    public static String decode(String vaultPath, String target) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(vaultPath))) {
            String original = in.readUTF();
            File out = new File(target == null ? original : target);
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
            return original;
        }
    }

    public static String originalPath(String vaultPath) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(vaultPath))) {
            return in.readUTF();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[65536];
        for (int n; (n = in.read(buffer)) > 0; ) {
            for (int i = 0; i < n; i++) {
                buffer[i] ^= KEY;
            }
            out.write(buffer, 0, n);
        }
    }
}
