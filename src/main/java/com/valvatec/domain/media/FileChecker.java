package com.valvatec.domain.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvatec.lock.di.ApplicationModule;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Records the readable copies the viewers decode from the vault, so that copies a run left behind
 * (it ended without closing them) are deleted at the next start.
 */
public class FileChecker {
    private static final FileChecker instance = new FileChecker();
    private static final String KEY = "copies";

    public static FileChecker getInstance() {
        return instance;
    }

    public synchronized void check() {
        for (String path : copies()) {
            new File(path).delete();
        }
        prefs().edit().remove(KEY).apply();
    }

    public void trackDecrypted(String originalPath, String openedPath) {
        record(openedPath, true);
    }

    /** A plain file needs no cleaning. */
    public void trackPlain(String path) {
        record(path, false);
    }

    private synchronized void record(String path, boolean copy) {
        Set<String> copies = copies();
        if (copy) {
            copies.add(path);
        } else {
            copies.remove(path);
        }
        prefs().edit().putStringSet(KEY, copies).apply();
    }

    private Set<String> copies() {
        return new HashSet<>(prefs().getStringSet(KEY, Collections.<String>emptySet()));
    }

    private static SharedPreferences prefs() {
        return ApplicationModule.getInstance().getContext().getSharedPreferences("file_checker", Context.MODE_PRIVATE);
    }
}
