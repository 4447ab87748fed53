/*
 * Broadcasts a launcher request to create a home-screen shortcut, labeled with the lab string and
 * using icon a001, that opens MainActivity.
 */
package com.example.xiala;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public class ShortCutUtils {

	private static String shortcutName = null;

	@SuppressLint("InlinedApi")
	public static void addShortcut(Context context) {

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// Asks the launcher not to add a second shortcut with the same name; honoring it is up to
		// the launcher.
		shortcut.putExtra("duplicate", false);
		
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "" + context.getResources().getString(R.string.lab));    
	
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context,    
		        R.drawable.a001);   
		
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);   
		
		// The explicit class picks the target, and ACTION_SYNC is only carried along as the
		// action.
		Intent cleanIntent = new Intent(Intent.ACTION_SYNC); 
		cleanIntent.setClass(context, MainActivity.class); 
		
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cleanIntent);   
		
		context.sendBroadcast(shortcut); 

	}
}
