package com.valvatec.domain.theme;

import android.graphics.Bitmap;

/**
 * A theme image to decode: the file name under Configure.iosLockDir, and the decoded bitmap.
 */
public class LoadThemeBgEvent {

    public String fileName;
    public Bitmap bitmap;

}
