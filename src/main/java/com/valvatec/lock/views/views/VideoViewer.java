/*
 * A full-screen style video player built from an inflated layout holding a VideoView, a play/pause
 * image and a seek bar. onFinishInflate binds these and wires their listeners. Once the video is
 * prepared, a simulated play click starts playback. While the video plays, a handler runnable
 * moves the seek bar once a second, and another hides the controls five seconds after they are
 * shown. Taps on the view toggle the controls, and each show or hide is reported to the
 * OnTouchListener. That listener must be set before the controls change, since it is called
 * without a null check.
 */
package com.valvatec.lock.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class VideoViewer extends FrameLayout {
    @Bind(R.id.seek_bar)
    SeekBar seekBar;

    @Bind(R.id.video_view)
    VideoView videoView;

    @Bind(R.id.play)
    ImageView play;

    /**
     * Reschedules itself every 1000 ms only while the video plays, so a pause ends the chain.
     * Removing pending copies first keeps a repeat run from starting a second chain.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                updateSeekBar();
                getHandler().removeCallbacks(this);
                getHandler().postDelayed(updateRunnable, 1000);
            }
        }
    };

    VideoViewer.OnTouchListener touchListener;

    /**
     * Posted by scheduleAutoHide to hide the controls after 5000 ms without further interaction.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public VideoViewer(Context context) {
        super(context);
    }


    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoViewer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation finishes, so binding and listener setup
        // cannot happen in the constructors.
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls visible while the user drags the thumb.
                cancelAutoHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the video duration, so its progress is a position in
                // milliseconds that can go straight to seekTo.
                videoView.seekTo(seekBar.getProgress());
                videoView.start();
                play.setImageResource(R.drawable.ic_media_pause);
                scheduleAutoHide();
                // Restarts the once-a-second updates that a paused video would not be running.
                updateRunnable.run();
            }
        });

        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles playback. Pausing stops the seek bar updates, and starting schedules the
                // first one a second later.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play.setImageResource(R.drawable.ic_media_play);
                    getHandler().removeCallbacks(updateRunnable);
                } else {
                    videoView.start();
                    play.setImageResource(R.drawable.ic_media_pause);
                    getHandler().postDelayed(updateRunnable, 1000);
                }

                showControls();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts playback by the same path as a user tap, so the icon, updates and
                // controls stay consistent.
                play.performClick();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play.setImageResource(R.drawable.ic_media_play);
                showControls();
            }
        });
    }

    final void updateSeekBar() {
        // Progress and max both come from the VideoView in milliseconds; for example, 30000 of
        // 120000 puts the thumb a quarter of the way along.
        seekBar.setProgress(videoView.getCurrentPosition());
        seekBar.setMax(videoView.getDuration());
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAutoHide();
        // Pending runnables are removed before the views are unbound, since both runnables touch
        // those views.
        getHandler().removeCallbacks(updateRunnable);
        videoView.stopPlayback();
        ButterKnife.unbind(this);
        this.touchListener = null;
        super.onDetachedFromWindow();
    }

    public void setUrl(String url) {
        videoView.setVideoPath(url);
        videoView.seekTo(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a tap acts: it hides visible controls and cancels their timer, or
        // shows hidden ones. Returning true claims every touch sequence.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                if(seekBar.getVisibility()==VISIBLE){
                    cancelAutoHide();
                    hideControls();
                }else{
                    showControls();
                }
                break;
        }

        return true;
    }

    /**
     * Starts playback as the play button does, unless the video already plays.
     */
    public void play() {
        if (!videoView.isPlaying()) {
            play.performClick();
        }
    }

    /**
     * Pauses at the start rather than stopping, as the pager may keep the page and play it again.
     */
    public void resetPlayer(){
        play.setImageResource(R.drawable.ic_media_play);
        videoView.pause();
        videoView.seekTo(1);
        cancelAutoHide();
        hideControls();
    }

    private void cancelAutoHide() {
        getHandler().removeCallbacks(hideRunnable);
    }

    private void scheduleAutoHide() {
        cancelAutoHide();
        getHandler().postDelayed(hideRunnable, 5000);
    }

    public void showControls() {
        // Passing false keeps the play button visible even while playing, so the user can pause.
        updatePlayIcon(false);
        seekBar.setVisibility(VISIBLE);
        updateRunnable.run();
        touchListener.onControlsShown();
        scheduleAutoHide();
    }

    public void hideControls() {
        // Passing true hides the play button if the video is playing. A paused or stopped video
        // keeps it visible.
        updatePlayIcon(true);
        seekBar.setVisibility(GONE);
        touchListener.onControlsHidden();
    }

    private void updatePlayIcon(boolean automatically) {
        if (!videoView.isPlaying()) {//stop
            play.setVisibility(VISIBLE);
        } else {
            if (automatically) {
                play.setVisibility(GONE);
            } else {
                play.setVisibility(VISIBLE);
            }
        }
    }


    public static interface OnTouchListener {
        public void onControlsShown();
        public void onControlsHidden();
    }
}
