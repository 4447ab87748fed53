/*
 * Works out which bundled theme files are missing from the theme folder, and writes each asset out
 * there. Call needsCopy to decide whether copyFiles is needed.
 */
package com.valvatec.lock.misc;

import android.content.Context;
import android.content.res.AssetManager;

import com.valvatec.data.Configure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the theme files bundled in the assets folder "ioslock" into Configure.iosLockDir, where
 * the theme screens read them.
 */
public class FileHelper {
    private static final String ASSET_DIR = "ioslock";
    private final AssetManager assets;

    public FileHelper(Context context) {
        assets = context.getAssets();
    }

    /**
     * One missing file is enough to call for a copy. copyFiles then rewrites every file, not just
     * the missing ones.
     */
    public boolean needsCopy() {
        for (String name : bundledFiles()) {
            // Paths are built by plain concatenation, so Configure.iosLockDir must end with a
            // separator.
            if (!new File(Configure.iosLockDir + name).exists()) {
                return true;
            }
        }
        return false;
    }

    public void copyFiles() throws IOException {
        new File(Configure.iosLockDir).mkdirs();
        byte[] buffer = new byte[8192];
        for (String name : bundledFiles()) {
            InputStream in = assets.open(ASSET_DIR + "/" + name);
            FileOutputStream out = new FileOutputStream(Configure.iosLockDir + name);
            try {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }

    private String[] bundledFiles() {
        try {
            return assets.list(ASSET_DIR);
        } catch (IOException e) {
            // A listing that fails counts as no files, so needsCopy returns false and copyFiles
            // writes nothing.
            return new String[0];
        }
    }
}
