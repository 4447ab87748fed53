/*
 * Builds one ongoing notification with a custom layout and keeps it for reuse. Tapping one target
 * opens MainActivity, and tapping the other opens a theme action. The constructor builds it once.
 * updateNotification rewrites the charging label and the hours and minutes in its stored
 * RemoteViews, then reposts it under the caller's id, rebuilding it only if the field is null.
 * getNotification returns that same object.
 */
package com.example.xiala;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class Notification {
	Context context;
	android.app.Notification notification;

	public Notification(Context context) {
		this.context = context;
		notification = buildNotification();
	}

	public void updateNotification(int id, boolean isCharging,
			int hours, int mins) {
		if (notification == null) {
			notification = buildNotification();
		}

		// Reads back the RemoteViews set in buildNotification, so these edits change what the next
		// notify call displays.
		RemoteViews remoteViews = notification.contentView;
		
		String electricity = context.getResources().getString(isCharging?R.string.battery_charging:R.string.battery_discharging);
		remoteViews.setTextViewText(R.id.electricity, electricity);
		// Numbers appear unpadded, e.g. 5 minutes shows "5", not "05".
		remoteViews.setTextViewText(R.id.hour, hours+"");
		remoteViews.setTextViewText(R.id.minute, mins+"");

		NotificationManager notificationManger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A different id posts a second notification instead of replacing this one.
		notificationManger.notify(id, notification);
	}

	public android.app.Notification getNotification() {
		return notification;
	}

	@SuppressLint("NewApi")
	private android.app.Notification buildNotification()  {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notifaction_view);
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("NOTIFICATION", true);
		// NEW_TASK is needed to start an activity from a notification; CLEAR_TASK empties the
		// target task first.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Intent theme = new Intent("com.settings.start.newtheme");
		theme.putExtra("theme", true);
		theme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Uptime truncated to int. Both PendingIntents share this code but stay distinct because
		// their intents differ in action and component.
		int requestCode = (int) SystemClock.uptimeMillis();
		
		PendingIntent pCleanIntent = PendingIntent.getActivity(context, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pThemeIntent = PendingIntent.getActivity(context, requestCode,
				theme, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.pro, pCleanIntent);
		remoteViews.setOnClickPendingIntent(R.id.nitifaction_theme,
				pThemeIntent);
		
		builder.setContent(remoteViews);
		// Ongoing with no auto-cancel keeps the notification in the shade after taps;
		// FLAG_NO_CLEAR below also protects it from clear-all.
		builder.setAutoCancel(false);
		builder.setOngoing(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.battery);

		android.app.Notification built = builder.build();
		// FLAG_NO_CLEAR is added to the flags the builder set (ongoing among them).
		built.flags |= android.app.Notification.FLAG_NO_CLEAR;
		return built;
	}
}
