/*
 * Fake force-close dialog used as a cover. The constructors inflate the dialog layout into this
 * frame. start fills the message with the label of the app whose package name sits in the
 * _global_current_app_ cache. Closing is left entirely to SlideToCloseButton, and stop does
 * nothing.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.security.applock.lite.R;

public class ForceCloseFackCover extends FrameLayout implements FakeCover {
    TextView messageView;
    SlideToCloseButton closeButton;

    public ForceCloseFackCover(Context context) {
        super(context);
        initView(context);
    }

    public ForceCloseFackCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ForceCloseFackCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated without attaching it and then added by hand, so it becomes this
        // frame's child with its own layout params.
        View root = layoutInflater.inflate(R.layout.force_close_dialog, this, false);
        closeButton = (SlideToCloseButton)root.findViewById(R.id.force_close_btn);
        messageView = (TextView)root.findViewById(R.id.force_close_msg);
        addView(root);
    }

    @Override
    public void start() {
        // If the cached name is missing or the package cannot be found, the lookup throws. Any
        // exception falls back to this app's own name in the same message.
        try {
            PackageManager packageManager = getContext().getPackageManager();
            String pkgName = (String) Preference.getCache("_global_current_app_");
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName,0);
            CharSequence applicationLabel = applicationInfo.loadLabel(packageManager);
            messageView.setText(getContext().getString(R.string.fake_force_close,applicationLabel));
        } catch (Exception e) {
            messageView.setText(getContext().getString(R.string.fake_force_close,getContext().getString(R.string.app_name)));
        }

    }

    @Override
    public void stop() {

    }

    @Override
    public FakeCover setOnCloseListener(OnCloseListener listener) {
        // Gives the listener to closeButton with this cover as the source; the cover keeps no
        // reference to the listener itself.
        closeButton.setOnCloseListener(this, listener);
        return this;
    }
}
