package com.valvatec.lock.misc;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver. While it is active the app cannot be uninstalled; the settings screen
 * activates it and the side menu removes it before uninstalling.
 */
public class DAM extends DeviceAdminReceiver {
}
