/*
 * Shows a new-version notification whose text combines a version label with the version code
 * stored in preferences, and a tap opens SecondActivity with type version. The notification is
 * built once. Each showNotification call rewrites its text and posts it under the caller's id.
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

public class newVersionNotification {
    Context context;
    Notification notification;

    public newVersionNotification(Context context) {
        this.context = context;
        this.notification = buildNotification();
    }

    public void showNotification(int id,boolean hackfirefly , int caughtCount, int firelifed) {
        if(notification == null) {
            notification = buildNotification();
        }
        // The code is read from preferences on every call, so each post shows the current stored
        // value. With none stored, the label is followed by a lone space.
        notification.contentView.setTextViewText(R.id.newversion_id,
                context.getResources().getString(R.string.new_version_) + " "
                + Preference.getPrefs().getString("new_versi_code_id", ""));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    private Notification buildNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteview = new RemoteViews(context.getPackageName(), R.layout.notifaction_newversion_view);
        Intent intent = new Intent(context,SecondActivity.class);
        intent.putExtra("type", "version");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Taking the request code from uptime gives each build its own PendingIntent.
        int requestCode = (int)SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteview.setOnClickPendingIntent(R.id.notification_intrude, pendingIntent);
        builder.setAutoCancel(false);
        builder.setContent(remoteview);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        // This replaces all the flags the builder set, leaving only auto-cancel, so tapping the
        // notification removes it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;

    }
}
