/*
 * Holds fixed storage paths, system typefaces and the SafeDB key names that Preference uses, and
 * initDirs creates the directories at runtime.
 */
package com.valvatec.data;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;

public class Configure {
    public final static String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public final static String androidDir = externalDir + "/.android/";
    public final static String iosLockDir = androidDir + "/.ioslock/";
    public static String modeDir;
    public final static Typeface thinTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
    public final static Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public final static Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public final static Typeface regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);

    /**
     * Preference indexes this array: index 0 holds the int behind getFakeKey and index 1 the
     * string behind getPasswordChars.
     */
    public static final String[] prefKeys = new String[]{
            "_k_p_",
            "_n_m_",
            "_p_t_",
            "_f_p_",
            "_f_r_",
            "_s_q_"
    };

    /**
     * modeDir stays null until this runs. Creating iosLockDir also creates androidDir as its
     * parent, so the mkdirs on androidDir usually returns false and isDirectory decides the
     * result.
     */
    public static boolean initDirs(Context context) {
        modeDir = context.getFilesDir() + "/mode/";
        new File(modeDir).mkdirs();
        new File(iosLockDir).mkdirs();
        return new File(androidDir).mkdirs() || new File(androidDir).isDirectory();
    }
}
