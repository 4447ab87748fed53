package com.example.xiala;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

/**
 * Has no UI and finishes at once. For type "theme" it opens the saved package, then cancels
 * notification 11 and relaunches this app.
 */
public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		finish();
		Intent lockScreenIntent = getIntent();
		// Callers must always pass a "type" extra. Without one, getStringExtra returns null and
		// equals throws.
		String type = lockScreenIntent.getStringExtra("type");
		if(type.equals("theme")){
			String pcak = Preference.getPrefs().getString("notpcak", "com.lockstudio.lockscreen.Ink");
			Utils.launchApp(this, pcak);
		}
		NotificationManager n=(NotificationManager) this.getApplication().getSystemService(NOTIFICATION_SERVICE);
		// The notification id
		n.cancel(11);
		Utils.launchApp(getApplication(), getPackageName());
		
	}

}
