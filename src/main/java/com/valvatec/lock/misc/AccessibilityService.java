/*
 * Turns accessibility events into lock checks by sending the package name of each event's source
 * to ApplockService. Events from this app's own package are skipped, and the other callbacks only
 * log or defer to the base class.
 */
package com.valvatec.lock.misc;

import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Events without a package name carry nothing to check and are dropped.
        if (accessibilityEvent != null && accessibilityEvent.getPackageName() != null) {
            String packageName = accessibilityEvent.getPackageName().toString();
            Log.e("packnamess", packageName + "---------");
            // Skipping this app's own package keeps its own windows from sending themselves to the
            // lock service.
            if(!packageName.equals(getPackageName())) {
                // Work code 2 together with the package name is what ApplockService receives for
                // each foreground event.
                startService(new Intent(this, ApplockService.class).putExtra("_work_", 2).putExtra("_pkg_", packageName));
            }
        }
    }

    @Override
    public void onInterrupt() {
        Log.e("haha", "interrupted");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
