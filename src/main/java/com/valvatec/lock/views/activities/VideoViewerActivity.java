/*
 * Plays one video from a vault folder full screen. onCreate asks MediaAPI for the folder named by
 * folderId. onReceiveFolder then picks the file by filePath, sets the video path (through a
 * readable copy when the file is encrypted), attaches a media controller and starts playback at
 * savedPosition. Taps on the container step controlState through the controller and the toolbars,
 * with a 5 s auto-hide posted on the ApplicationModule Handler. Completion or a playback error
 * closes the activity, and onStop releases the readable copy.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.Subscriber;

public class VideoViewerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Bind(R.id.video_viewer)
    VideoView videoView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.bottom_toolbar)
    Toolbar bottomToolbar;
    @Bind(R.id.video_container)
    View videoContainer;
    @Bind(R.id.select_all)
    View selectAll;

    File currentFile;
    Folder currentFolder;

    /**
     * Playback position in milliseconds. It is taken in onPause and saved across recreation so
     * that onReceiveFolder can seek back to it.
     */
    private int savedPosition;
    /**
     * filePath, folderId and encrypted come from the intent or, after recreation, from the saved
     * bundle, using the same keys in both places.
     */
    private String filePath;
    private String folderId;
    private boolean encrypted;
    private MediaController mediaController;
    /**
     * A single instance, so removeCallbacks in resetHideHandler can find and cancel the posted
     * hide.
     */
    private final Runnable hideControlsTask = new HideControlsTask(this);
    private byte controlState = 0; // 0: all hidden, 1: media controller shown, 2: toolbars shown
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("_vva_p_", savedPosition);
        outState.putString("_vva_me_", filePath);
        outState.putString("_vva_fe_", folderId);
        outState.putBoolean("_vva_s_", encrypted);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        savedPosition = savedInstanceState.getInt("_vva_p_");
        filePath = savedInstanceState.getString("_vva_me_");
        folderId = savedInstanceState.getString("_vva_fe_");
        encrypted = savedInstanceState.getBoolean("_vva_s_");
    }

    @Override
    protected void handleIntent(Intent intent) {
        filePath = intent.getStringExtra("_vva_me_");
        folderId = intent.getStringExtra("_vva_fe_");
        encrypted = intent.getBooleanExtra("_vva_s_", false);
    }

    @OnClick(R.id.video_container)
    public void onVideoContainerClick() {
        // Each tap advances one state. From 0 it shows the media controller. From 1 it swaps the
        // controller for the toolbars and starts the 5 s auto-hide. From 2 it hides everything and
        // cancels the pending auto-hide. Until onReceiveFolder has attached the media controller,
        // a tap does nothing.
        if (mediaController == null) {
            return;
        }
        switch (controlState) {
            case 0:
                mediaController.show();
                controlState = 1;
                break;
            case 1:
                mediaController.hide();
                showControls();
                break;
            case 2:
                mediaController.hide();
                hideControls();
                resetHideHandler();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.action)
    public void onAction() {
        // Does nothing until onReceiveFolder has set currentFile. Encrypted files go to
        // DecryptAndPlayThread and others to PlayThread, each created and started here.
        if (currentFile != null) {
            if (currentFile.encrypted) {
                new DecryptAndPlayThread(this).start();
            } else {
                new PlayThread(this).start();
            }
        }
    }

    /**
     * Delivers the requested folder; filePath selects the file within it.
     */
    @Subscriber(tag = "_rfe_done_")
    public void onReceiveFolder(RequestFolderEvent event) {
        currentFolder = event.folder;
        try {
            // If the folder or the file is missing, the resulting exception lands in the catch,
            // which finishes the activity.
            currentFile = currentFolder.getFile(filePath);
            showControls();
            toolbar.setTitle(currentFile.name);
            if (currentFile.encrypted) {
                // Encrypted files play from the path MediaCore.readableCopy returns when given true.
                // onStop makes the matching call with false.
                String playPath = MediaCore.readableCopy(currentFile.path, true);
                videoView.setVideoPath(playPath);
            } else {
                videoView.setVideoPath(currentFile.path);
            }
            // The controller is created only here, and that is what lets onVideoContainerClick
            // start reacting to taps.
            mediaController = new MediaController(this, true);
            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnTouchListener(new VideoTouchListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // Resumes at savedPosition, which stays 0 on a fresh open and holds the restored value
        // after recreation.
        videoView.start();
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_video_layout);
        ButterKnife.bind(this);
        // Select-all stays hidden for the viewer's whole life; nothing here shows it again.
        selectAll.setVisibility(View.GONE);
        // Loaded before the folder request, because showControls in onReceiveFolder starts these
        // animations.
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        // Passes folderId and encrypted as already filled from the intent or saved state. The
        // answer arrives through onReceiveFolder.
        MediaAPI.getInstance().requestFolder(folderId, true, encrypted);
    }

    private void showControls() {
        toolbar.setVisibility(View.VISIBLE);
        bottomToolbar.setVisibility(View.VISIBLE);
        toolbar.startAnimation(fadeInAnim);
        bottomToolbar.startAnimation(fadeInAnim);
        // scheduleHide first cancels any earlier pending hide, so repeated calls keep one timer
        // counting from the latest show.
        scheduleHide();
        controlState = 2;
    }

    /**
     * Runs when HideControlsTask fires and on the third tap of the cycle. It touches only the
     * toolbars, not the media controller, and returns the state to 0.
     */
    final void hideControls() {
        toolbar.setVisibility(View.INVISIBLE);
        bottomToolbar.setVisibility(View.INVISIBLE);
        toolbar.startAnimation(fadeOutAnim);
        bottomToolbar.startAnimation(fadeOutAnim);
        controlState = 0;
    }

    private void scheduleHide() {
        Handler handler = resetHideHandler();
        handler.postDelayed(hideControlsTask, 5000L);
    }

    private Handler resetHideHandler() {
        // removeCallbacks drops only posts of this exact hideControlsTask and leaves other work on
        // the handler alone.
        Handler handler = ApplicationModule.getInstance().getHandler();
        handler.removeCallbacks(hideControlsTask);
        return handler;
    }

    @Override
    protected void onPause() {
        // Captured here so that onSaveInstanceState and the next seek reflect where playback
        // stopped.
        savedPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (currentFile != null && currentFile.encrypted) {
            MediaCore.readableCopy(currentFile.path, false);
        }
        // Cancels a pending auto-hide so it cannot fire after the activity leaves the screen.
        resetHideHandler();
        super.onStop();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finish();
        // Returning true marks the error as handled, so VideoView shows no error dialog and
        // MediaPlayer does not also call onCompletion.
        return true;
    }

}
