/*
 * Runs encrypt and decrypt jobs one at a time on the IntentService worker thread and shows their
 * progress in an ongoing notification. Each job's intent flags choose between the common-file,
 * media and file APIs. Those APIs report through EventBus: progress events update the
 * notification, and the done event removes it. The service registers with the bus in onCreate and
 * unregisters in onDestroy, so events only reach it while it is alive.
 */
package com.valvatec.lock.misc;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.domain.media.CommonFileAPI;
import com.valvatec.domain.media.FileAPI;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HandleFileService extends IntentService {

    /**
     * Set from each job's intent before the notification is built, and read by getTitleRes to
     * choose the title.
     */
    private boolean decrypting;
    /**
     * Never reset, so once a refreshing event has changed the title it stays set for the life of
     * this service instance.
     */
    private boolean refreshingShown = false;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    /**
     * Puts the three flags under the keys that onHandleIntent reads. A missing key reads as false
     * there.
     */
    public static void start(Context context, boolean isMedia, boolean isFolder, boolean isDecrypt) {
        context.startService(new Intent(context, HandleFileService.class)
                .putExtra("_hfs_if_", isFolder)
                .putExtra("_hfs_is_", isDecrypt)
                .putExtra("_hfs_im_", isMedia));
    }

    public HandleFileService() {
        super("worker");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays registered so progress and done events of every queued job reach this service;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isFolder = intent.getBooleanExtra("_hfs_if_", false);
        // Must be assigned before buildNotification, because the title is taken from this field.
        decrypting = intent.getBooleanExtra("_hfs_is_", false);
        boolean isMedia = intent.getBooleanExtra("_hfs_im_", false);
        boolean isFile = intent.getBooleanExtra("_hfs_ic_", false);

        // Builds a fresh builder and manager for each job, so the progress handlers work on this
        // job's notification.
        buildNotification();

        // The file flag wins over the media flag, and with neither set the FileAPI path runs.
        // isFolder only matters on the media path.
        if(isFile) {
            if(decrypting) {
                CommonFileAPI.getInstance().decrypt();
            } else {
                CommonFileAPI.getInstance().encrypt();
            }
        } else if(isMedia) {
            if(decrypting) {
                MediaAPI.getInstance().decrypt(isFolder);
            } else{
                MediaAPI.getInstance().encrypt(isFolder);
            }

        } else {
            if(decrypting) {
                FileAPI.getInstance().decrypt();
            } else {
                FileAPI.getInstance().encrypt();
            }
        }

    }

    private int getTitleRes(){
        return decrypting?R.string.decrypt_title:R.string.encrypt_title;
    }

    void buildNotification() {
        // The cast assumes the launcher icon resolves to a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.applock_locked_bg)
                        .setLargeIcon(bitmap)
                        .setOngoing(true)
                        .setContentTitle(getString(getTitleRes()))
                        .setTicker(getString(getTitleRes()));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Progress events come from whichever API the current job called.
     */
    @Subscriber(tag = "_mue_u_")
    public void onUpdateProgress(UpdateMediaEvent event) {
        try {
            // The first event that reports refreshing changes the title to the refreshing text,
            // and later events do not set it again.
            if(!refreshingShown && event.refreshing) {
                refreshingShown = true;
                notificationBuilder.setContentTitle(getString(R.string.refreshing));
            }
            // For current 3 and total 10, the text reads 3/10 and the bar is filled 3 of 10
            // (determinate).
            notificationBuilder.setContentText(event.current + "/" + event.total)
                    .setProgress(event.total, event.current, false);
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "_mue_d_")
    public void onDone(UpdateMediaEvent event) {
        // Uses the same id 1 as onUpdateProgress, so this removes the progress notification. The
        // service stops itself, as an IntentService does, after the last queued job.
        notificationManager.cancel(1);
    }
}
