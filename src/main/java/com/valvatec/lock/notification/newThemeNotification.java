/*
 * Shows a new-theme notification whose title and description come from preferences, and a tap
 * opens SecondActivity with type theme. The notification is built once in the constructor. Each
 * call to showNotification sets the intruder-count text on its view and posts it under the
 * caller's id.
 */
package com.valvatec.lock.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.example.xiala.SecondActivity;
import com.valvatec.data.Preference;
import com.valvatec.security.applock.lite.R;

public class newThemeNotification {

    Context context;
    Notification notification;

    public newThemeNotification(Context context) {
        this.context = context;
        this.notification = buildNotification();
    }

    public void showNotification(int id,boolean hackfirefly , int caughtCount, int firelifed) {
        if(notification == null) {
            notification = buildNotification();
        }

        // The count and the plural string are joined with no space and no singular case, so a
        // count of 0 shows as 0.
        notification.contentView.setTextViewText(R.id.intrude_cauch_people,
                Preference.getIntruderCount() + context.getResources().getString(R.string.app_intrude_fixs));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    private Notification buildNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        RemoteViews remoteview = new RemoteViews(context.getPackageName(), R.layout.notifaction_newtheme_view);
        // The title is read only when the notification is built, and defaults to New Theme. A
        // preference changed later is not shown by this instance.
        remoteview.setTextViewText(R.id.newthemetitle,Preference.getPrefs().getString("nottitle", "New Theme") + "");
        // The description defaults to dowload when no value is stored.
        remoteview.setTextViewText(R.id.newthemedes,String.valueOf(Preference.getPrefs().getString("notides", "dowload")));

        Intent intent = new Intent(context,SecondActivity.class);
        intent.putExtra("type", "theme");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code taken from uptime keeps this PendingIntent separate from those built
        // earlier.
        int requestCode = (int)SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteview.setOnClickPendingIntent(R.id.notification_intrude, pendingIntent);
        builder.setAutoCancel(false);
        builder.setContent(remoteview);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // This assignment overwrites the builder's flags, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


}
