/*
 * Hosts either a video fragment or a photo fragment, chosen by a boolean from the start intent.
 * The flag is kept across recreation through the saved state. The flag also picks the action bar
 * title. The TitleCallback methods replace that title with a count or with plain text. Back
 * presses go to the current fragment first. The status bar colour follows the app_color_type_
 * preference, both on resume and on each colorChangeEvent.
 */
package com.valvatec.lock.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.valvatec.data.Preference;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.views.PhotoFragment;
import com.valvatec.lock.views.views.VideoFragment;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MediaActivity extends RootActivity implements TitleCallback {

    /**
     * The same key, _cplva_ma_iv_, carries this flag in the start intent and in the saved state.
     */
    private boolean showVideo;
    /**
     * This is set only when createFragment builds the photo view. onBackPressed uses a null value
     * here to take the video path.
     */
    PhotoFragment photoFragment;

    public static void start(Context context, boolean showVideo) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra("_cplva_ma_iv_", showVideo);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(android.content.Intent intent) {
        // A missing extra defaults to false, which selects the photo view.
        showVideo = intent.getBooleanExtra("_cplva_ma_iv_", false);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // getBoolean returns false when the key is absent, so this also falls back to photos.
        showVideo = savedInstanceState.getBoolean("_cplva_ma_iv_");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("_cplva_ma_iv_", showVideo);
    }

    @Override
    protected int getTitleResId() {
        return showVideo ? R.string.main_lock_video : R.string.main_lock_photo;
    }

    @Override
    protected Fragment createFragment() {
        if (showVideo) {
            return new VideoFragment();
        }
        photoFragment = new PhotoFragment();
        Bundle args = new Bundle();
        // isVideo is always false here, because this branch is only reached when showVideo is
        // false.
        args.putBoolean("isVideo", showVideo);
        photoFragment.setArguments(args);
        return photoFragment;
    }

    /**
     * titleRes is used as a count, not as a resource id. The count appears in red between the two
     * strings. 0 and 1 use the singular album string and any other value the plural, so 3 reads as
     * the edit text, a red 3, then the albums text.
     */
    @Override
    public void setTitleRes(int titleRes) {
        switch (titleRes) {
            case 0:
                getSupportActionBar().setTitle(Html.fromHtml("<font >"+getResources().getString(R.string.app_photo_edit)+"</font><font color='#eb7676'> "+0+" </font>" +
                        "<font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));
                break;
            case 1:
                getSupportActionBar().setTitle(Html.fromHtml("<font >"+getResources().getString(R.string.app_photo_edit)+"</font><font color='#eb7676'> "+titleRes+" </font>" +
                        "<font>" + getResources().getString(R.string.app_photo_edit_album) + "</font>"));
                break;
            default:
                getSupportActionBar().setTitle(Html.fromHtml("<font >"+getResources().getString(R.string.app_photo_edit)+"</font><font color='#eb7676'> "+titleRes+" </font>" +
                        "<font>" + getResources().getString(R.string.app_photo_edit_albums) + "</font>"));
                break;
        }

    }

    @Override
    public void setTitleText(String titleRes) {
        // Despite its name, the parameter is shown as literal title text.
        getSupportActionBar().setTitle(titleRes);
    }

    @Override
    public void onBackPressed() {
        // While the fragment is in selection mode, back does not leave the screen; the video
        // fragment leaves that mode itself.
        if(photoFragment != null){
            if (!photoFragment.isSelecting()) {
                super.onBackPressed();
            }
        }else if (!((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).onBackPressed()) {
            super.onBackPressed();
        }

    }

    /**
     * Runs on the main thread, as the subscriber mode requires. Values 1 to 3 pick the matching
     * theme colour, a missing preference counts as 1, and any other value leaves the status bar
     * unchanged.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent event){

        int color_type =Preference.getPrefs().getInt("app_color_type_",1);

        if(color_type==1){
            // setStatusBarColor exists only from Lollipop, so older devices keep their bar colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }

        }
        else if(color_type==2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        }else if(color_type==3){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The colour mapping repeats the one in toLoadModes. Re-applying it on resume picks up a
        // colour change made while this screen was paused. Both copies must change together.
        int color_type =Preference.getPrefs().getInt("app_color_type_",1);
        if(color_type==1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        }
        else if(color_type==2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        }else if(color_type==3){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
    }
}
