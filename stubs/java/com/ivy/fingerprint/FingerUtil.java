// Stand-in for the fingerprint helper library (not served): a device without fingerprint
// hardware, so fingerprint is never supported nor available.
package com.ivy.fingerprint;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class FingerUtil {
    public static final FingerUtil instance = new FingerUtil();

    public boolean supported;

    public void init(Context context) {
        supported = false;
    }

    public boolean isFingerprintAvailable() throws SsdkUnsupportedException {
        return false;
    }
}
