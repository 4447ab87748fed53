package com.example.xiala;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

/**
 * Has no UI and finishes at once. For type "theme" it opens the saved package; then it cancels
 * the notification that was tapped (13 theme, 11 version) and relaunches this app.
 */
public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		finish();
		Intent intent = getIntent();
		// Callers must always pass a "type" extra ("theme" or "version").
		String type = intent.getStringExtra("type");
		if(type.equals("theme")){
			String pkg = Preference.getPrefs().getString("notpcak", "com.lockstudio.lockscreen.Ink");
			Utils.launchApp(this, pkg);
		}
		NotificationManager notificationManager=(NotificationManager) this.getApplication().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(type.equals("theme") ? 13 : 11);
		Utils.launchApp(getApplication(), getPackageName());
		
	}

}
