/*
 * Shows the About screen and runs its bottom actions. onCreate inflates the layout, binds views
 * through AboutActivity$$ViewBinder, tints the toolbar and header from a stored colour preference
 * and shows the version name. Six bottom views route clicks to onBottomAction, which opens a mail
 * or web link, shares the store link, rates the app or starts an update check. checkForUpdate
 * shows a progress overlay that AboutVersionCheckListener hides when the server answers; that
 * listener also reads the activity field set in onCreate.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valvatec.common.Utils;
import com.valvatec.data.Preference;
import com.valvatec.data.ServerAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.security.applock.lite.R;

/**
 *Aboutactivity关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.about_top)
    RelativeLayout aboutTop;

    /**
     * Holds the last URI built by onBottomAction for support, website or privacy; onClick reopens
     * it, so it is null until one of those actions has run.
     */
    Uri linkUri;

    private GoogleApiClient appIndexClient;

    @Bind(R.id.set_progressbar)
    ProgressBar progressBar;

    @Bind(R.id.version)
    TextView version;
    /**
     * The same object as this; AboutVersionCheckListener reads it to pass an activity to the new-version
     * dialog.
     */
    Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Must run before any use of toolbar, aboutTop, version or progressBar, since those fields
        // stay null until binding fills them.
        ButterKnife.bind(this);
        activity=this;
        toolbar.setTitle(R.string.help_about);

        // The value defaults to 1 when the key is absent; 2 picks theme_primary_two, 3 picks
        // theme_primary_three, and any other value such as 0 or 4 keeps the layout's own
        // backgrounds.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType == 1){
            toolbar.setBackgroundResource(R.color.theme_primary);
            aboutTop.setBackgroundResource(R.color.theme_primary);
        } else if (colorType == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
            aboutTop.setBackgroundResource(R.color.theme_primary_two);

        } else if (colorType == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
            aboutTop.setBackgroundResource(R.color.theme_primary_three);

        }

        setSupportActionBar(toolbar);
        // Turning on home-as-up shows the back arrow, whose clicks reach onOptionsItemSelected as
        // android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // For a versionName of "1.2" the label reads "V 1.2"; if the lookup fails getVersionName
        // returns null and the label reads "V null".
        this.version.setText("V " + getVersionName());
        appIndexClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The up arrow acts like the back key; every other item goes to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }




    /**
     * 设置监听
     */
    @OnClick({R.id.privacy_policy, R.id.check_update, R.id.website, R.id.support,R.id.five_star,R.id.share_friedns})

    public void onBottomAction(View view) {
        // Ids not listed in the switch fall through and do nothing.
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.support:
                try {
                    // A mailto URI opened with ACTION_VIEW hands the address to a mail app; if no
                    // app can take it, startActivity throws and the catch shows the no_email
                    // toast.
                    linkUri = Uri.parse("mailto:" + getString(R.string.email_support));
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                    emailIntent.setData(linkUri);
                    startActivity(emailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.no_email, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.check_update:
                checkForUpdate();
                break;
            case R.id.website:
                linkUri = Uri.parse(getString(R.string.url_website));
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(linkUri);
                startActivity(webIntent);
                break;
            case R.id.privacy_policy:
                linkUri = Uri.parse(getString(R.string.url_privacy_policy));
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
                privacyIntent.setData(linkUri);
                startActivity(privacyIntent);
                break;

            case R.id.share_friedns:
                // The app description serves as both the share subject and the chooser title.
                shareApp(this, getResources().getString(R.string.app_desc), "");
                break;

            case R.id.five_star:
                Utils.rateApp(this);
                break;


        }
    }


    /**
     * send
     */
    public static void shareApp(Context context, String msgTitle, String msgText) {

        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            Intent chooserIntent = Intent.createChooser(sendIntent, msgTitle);
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        Toast.makeText(view.getContext(),"111,",Toast.LENGTH_LONG).show();

        // Reopens linkUri with ACTION_VIEW; a failure to start it is shown as a short toast with
        // the exception's message.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(linkUri);
        try {
            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    /**
     * The overlay stays up until AboutVersionCheckListener receives one of its two results and calls
     * hideProgress.
     */
    public void checkForUpdate() {
        // The overlay goes up before the request, so the screen is covered while the server call
        // is pending.
        showProgress();
        ServerAPI.checkNewVersion(this, new AboutVersionCheckListener(this));
    }


    public void showProgress() {
        // The background view is looked up on each call while the bar comes from the bound field;
        // GONE takes both out of the layout.
        this.findViewById(R.id.set_progressbar_bg).setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.findViewById(R.id.set_progressbar_bg).setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }



    //获取版本名称
    public String getVersionName() {
        String versionName = null;
        try {
            // Reads this package's own PackageInfo; any failure leaves versionName null, and null
            // is returned.
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
