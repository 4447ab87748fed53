/*
 * Inflates the charging-screen layout, binds its views through ButterKnife, and drives them from
 * battery state and the clock. A BatteryDrawable on the battery image shows the percentage, and a
 * fill animation for the starting percent is posted during construction. Touches feed a
 * GestureDetector whose scroll handler drags animateView sideways and fades it. On release, a drag
 * past two thirds of the screen width asks the UnlockListener to remove the overlay, and so does a
 * fast rightward fling; otherwise the view slides back.
 */
package com.valvatec.battery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BatteryView {
    /**
     * The same object as rootView, cast to a ViewGroup. release clears it, so getView returns null
     * after that.
     */
    private ViewGroup rootGroup;
    @Bind(R.id.bv_no_plug_tip)
    TextView plugTip;
    @Bind(R.id.bv_battery)
    ImageView battery;
    @Bind(R.id.bv_battery_status)
    ViewGroup batteryStatus;
    @Bind(R.id.bv_continue)
    ImageView continuous;
    @Bind(R.id.bv_trickle)
    ImageView trickle;
    @Bind(R.id.bv_date)
    TextView date;
    @Bind(R.id.bv_time)
    TextView time;
    @Bind(R.id.bv_ad_view)
    LinearLayout adView;
    @Bind(R.id.bv_animate_view)
    ViewGroup animateView;
    @Bind(R.id.battery_bac)
    FrameLayout batteryBackground;

    View rootView;
    BatteryDrawable batteryDrawable;
    UnlockListener unlockListener;
    GestureDetector gestureDetector;
    /**
     * Horizontal distance of the current scroll from its down event, positive to the right. It is
     * read on ACTION_UP.
     */
    float dragOffset;

    public BatteryView(Context context, int layoutId, int percent) {
        // With no parent, the root gets no layout params here. The caller supplies them when
        // adding the view to its container.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        // Binding must come before the battery field is used on the next lines.
        ButterKnife.bind(this, rootView);
        rootGroup = (ViewGroup) rootView;
        final BatteryDrawable drawable = new BatteryDrawable(context);
        battery.setImageDrawable(drawable);
        batteryDrawable = drawable;

        // Swipe distance needed to dismiss the screen
        final int slideThreshold = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getWidth() / 1.5f);
        rootGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // gestureDetector is assigned later in this constructor. Touches only arrive once
                // the view is in a window, which happens after construction.
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With a 720 px threshold, a release after an 800 px drag dismisses the
                    // overlay, while a release after 500 px animates the view back.
                    if (dragOffset > slideThreshold) {
                        if (unlockListener != null)
                            unlockListener.removeOverlay();
                    } else {
                        if (animateView != null) {
                            animateView.setAlpha(1);
                            // Animates translationX from wherever the drag left it back to 0, over
                            // 500 ms.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(animateView, "translationX", 0);
                            animator.setDuration(500);
                            animator.start();
                        }
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });

        updateTime();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
                // velocityX is in pixels per second and is positive for rightward flings, so a
                // leftward fling never dismisses.
                if (velocityX > 1000) {
                    if (unlockListener != null)
                        unlockListener.removeOverlay();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
                // Measured from the down event rather than summing distanceX, so the view follows
                // the finger directly.
                float offset = second.getX() - first.getX();
                dragOffset = offset;

                if (animateView != null) {
                    animateView.setTranslationX(offset);
                    // With a 720 px threshold, an offset of 0 gives 1.2, 360 gives 0.7, and 864
                    // gives 0. A leftward drag pushes the value above 1.
                    animateView.setAlpha(1 - dragOffset / slideThreshold + 0.2f);
                }
                return true;
            }
        });

        // Posting to battery's queue runs the fill animation later rather than inside the
        // constructor.
        battery.post(new BatteryFillAnimation(this, percent, context));
    }

    public void setUnlockListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    public void updateTime() {
        long ms = System.currentTimeMillis();
        Date now = new Date(ms);
        // HH gives a 24-hour, zero-padded time such as 09:05. The date pattern gives a short day
        // name with unpadded day and month, such as Tue 7/3 in an English locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String hhmm = timeFormat.format(now);
        time.setText(hhmm);

        SimpleDateFormat dateFormat = new SimpleDateFormat("E d/M", Locale.getDefault());
        String dayAndDate = dateFormat.format(now);
        date.setText(dayAndDate);
    }

    public View getView() {
        return rootGroup;
    }

    public void updateBattery(BatteryEntry info) {
        // Null means no battery broadcast has arrived yet, and the view keeps its current state.
        if (info != null) {
            int percent = info.getPercent();
            if (info.isCharging()) {
                if (batteryStatus.getVisibility() != View.VISIBLE) {
                    batteryStatus.setVisibility(View.VISIBLE);
                }
                if (plugTip.getVisibility() == View.VISIBLE) {
                    plugTip.setVisibility(View.INVISIBLE);
                }
                // Above 30 percent uses continuous1. Only 100 percent passes the 99 check and uses
                // trickle1. At 45 percent the result is continuous1 and trickle.
                if (percent > 30) {
                    continuous.setImageResource(R.drawable.continuous1);
                } else {
                    continuous.setImageResource(R.drawable.continuous);
                }
                if (percent > 99) {
                    trickle.setImageResource(R.drawable.trickle1);
                } else {
                    trickle.setImageResource(R.drawable.trickle);
                }
            } else {
                // plugTip is shown again only on the change from charging (status visible) to not
                // charging.
                if (batteryStatus.getVisibility() == View.VISIBLE) {
                    batteryStatus.setVisibility(View.GONE);
                    plugTip.setVisibility(View.VISIBLE);
                }
            }
            // The drawable is updated whether or not the device is charging.
            batteryDrawable.setPercent(percent);
        }
    }

    public void release() {
        ButterKnife.unbind(this);
        // Runs after unbind; the root's children are detached and the root reference is dropped.
        rootGroup.removeAllViews();
        rootGroup = null;
    }

}
