/*
 * Splash activity. It spins the loading image, and through LaunchAnimationListener it moves on to
 * FirstOpenActivity once that animation ends. The static start method opens it from any context as
 * a new task.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.lock.BaseActivity;
import com.valvatec.security.applock.lite.R;

public class LaunchPage extends BaseActivity {
    @Bind(R.id.launchicon)
    ImageView lauachIcon;
    @Bind(R.id.launchtext)
    ImageView launchText;
    @Bind(R.id.loading_rotate)
    ImageView loadingRotate;

    private static SBoolean firstOpen = new SBoolean("first_open_",true);

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launchpage);
        ButterKnife.bind(this);

        // The linear interpolator keeps the rotation at a constant speed, and fillAfter holds the
        // final frame instead of snapping back.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_animation);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        loadingRotate.startAnimation(anim);

        // Moving past the splash depends entirely on this animation ending. A
        // loading_rotate_animation that repeats forever would leave the page stuck.
        anim.setAnimationListener(new LaunchAnimationListener(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LaunchPage.class);
        // NEW_TASK lets a caller that is not an activity, such as a service or the application
        // context, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
