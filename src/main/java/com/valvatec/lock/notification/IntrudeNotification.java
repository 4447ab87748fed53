/*
 * Shows a notification that reports how many intruders were caught, using a custom layout whose
 * tap sends an implicit intent with type intrude. The notification is built once in the
 * constructor. Each call to showNotification rewrites the count text on that same instance and
 * posts it under the caller's id, so a repeated id replaces the shown notification.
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

import com.valvatec.data.Preference;
import com.valvatec.security.applock.lite.R;

public class IntrudeNotification {
    Context context;
    Notification notification;

    public IntrudeNotification(Context context) {
        this.context = context;
        this.notification = buildNotification();
    }

    public void showNotification(int id,boolean hackfirefly , int caughtCount, int firelifed) {
        if(notification == null) {
            notification = buildNotification();
        }
        // Changes the stored notification's own view, so the new text carries over to later posts.
        RemoteViews remoteViews = notification.contentView;
        int count = Preference.getIntruderCount();
        // A stored count of 0 is shown as 1.
        if (count == 0) {
            count = 1;
        }
        // The singular string is used only for a count of 1, so a count of 3 reads 3 followed by
        // the plural string.
        remoteViews.setTextViewText(R.id.intrude_cauch_people, count + " "
                + (count == 1 ? context.getResources().getString(R.string.app_intrude_fix)
                : context.getResources().getString(R.string.app_intrude_fixs)));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);

    }

    private Notification buildNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews remoteview = new RemoteViews(context.getPackageName(), R.layout.notifaction_intrude_view);
        Intent intent = new Intent("com.notification.intrude");
        intent.putExtra("type", "intrude");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from uptime, so each build gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras when an identical one exists.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteview.setOnClickPendingIntent(R.id.notification_intrude, pendingIntent);
        builder.setAutoCancel(false);
        builder.setContent(remoteview);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.battery);
        Notification notification = builder.build();
        // Assigning the flags replaces every flag the builder set, leaving only auto-cancel, so a
        // tap dismisses the notification even though setAutoCancel was false.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;

    }


}
