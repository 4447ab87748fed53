/*
 * Static helpers that each build and show one AlertDialog in the light alert style. The button and
 * item handlers write preferences, post colorChangeEvent or start the setup, store, mail and
 * settings screens. No state is kept between calls.
 */
package com.valvatec.lock.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.xiala.ShortCutUtils;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.views.activities.SetupPasswordActivity;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;

/**
 * The app's small dialogs, each shown over the given activity.
 */
public class ShowDialogPresenter {

    /**
     * The one place the dialog style is chosen, so every dialog here looks the same.
     */
    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    /**
     * Brief slot 0 locks every time, 1 after five minutes, 2 until the screen goes off.
     */
    public static void showLockFrequencyDialog(Activity activity) {
        // The current slot is shown as checked. A tap stores the position as the new slot and
        // closes the dialog, with no confirm button.
        builder(activity).setTitle(R.string.lock_ofen_inf)
                .setSingleChoiceItems(R.array.lock_frequency, Preference.getBriefSlot(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preference.setBriefSlot(which);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Three swatches; the one tapped becomes colour type 1, 2 or 3.
     */
    public static void showColorDialog(Activity activity) {
        // 12 dp of padding, with double padding on top, around the swatch row.
        int pad = Utils.dpToPx(activity, 12);
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(pad, pad * 2, pad, pad);
        // The dialog is created before the swatches so each click handler can close it.
        final AlertDialog dialog = builder(activity).setTitle(R.string.setting_color_change).setView(row).create();
        int[] colors = {R.color.theme_primary, R.color.theme_primary_two, R.color.theme_primary_three};
        for (int i = 0; i < colors.length; i++) {
            // Position 0 (theme_primary) stores 1, position 1 stores 2, and position 2 stores 3.
            final int type = i + 1;
            View swatch = new View(activity);
            swatch.setBackgroundResource(colors[i]);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes in the background. The event is posted at once, so subscribers
                    // redraw in the new colour.
                    Preference.getPrefs().edit().putInt("app_color_type_", type).apply();
                    EventBus.getDefault().post(new colorChangeEvent());
                    dialog.dismiss();
                }
            });
            // Zero width with weight 1 gives the three swatches equal shares of the row, each 48
            // dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Utils.dpToPx(activity, 48), 1);
            params.setMargins(pad, 0, pad, 0);
            row.addView(swatch, params);
        }
        dialog.show();
    }

    public static void showFingerprintUnavailableDialog(Activity activity) {
        builder(activity).setTitle(R.string.finger_unlock).setMessage(R.string.finger_unavailable)
                .setPositiveButton(R.string.got_it, null).show();
    }

    /**
     * PIN or pattern, then the setup screen in that mode.
     */
    public static void showResetPasswordDialog(final Activity activity) {
        CharSequence[] items = {activity.getText(R.string.setting_reset_password),
                activity.getText(R.string.setting_reset_pattern)};
        builder(activity).setTitle(R.string.reset_password)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 (password) sends 1 and position 1 (pattern) sends 2, under
                        // the first preference key.
                        activity.startActivity(new Intent(activity, SetupPasswordActivity.class)
                                .putExtra(Configure.prefKeys[0], which + 1));
                    }
                }).show();
    }

    public static void showRatingDialog(final Context context, final String source) {
        builder(context).setTitle(R.string.rate_us).setMessage(R.string.five_start_rating)
                .setPositiveButton(R.string.five_star_rating_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tap is tracked under the caller's source label before the flag is
                        // set and the store opens.
                        TrackerApi.getInstance().trackEvent(source, "rate");
                        Preference.setNewInstallFlag(true);
                        Utils.rateApp(context);
                    }
                })
                .setNegativeButton(R.string.five_star_next_button, null).show();
    }

    public static void showBadReviewDialog(final Context context) {
        builder(context).setTitle(R.string.app_dis_like).setMessage(R.string.scan_result_rate_bad)
                .setPositiveButton(R.string.scan_result_rate_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION_SENDTO with a mailto URI reaches only mail apps. With none
                            // installed, a toast explains instead.
                            context.startActivity(new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("mailto:" + context.getString(R.string.email_support))));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.no_email, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Explains usage access and opens its settings page.
     */
    public static void showPermissionDialog(final Context context) {
        builder(context).setTitle(R.string.permission_title).setMessage(R.string.permission_msg)
                .setPositiveButton(R.string.permission_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NEW_TASK lets the settings page start from any context, not only from an
                        // activity.
                        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The changes the server described, and the store page on "update".
     */
    public static void showNewVersionDialog(final Activity activity) {
        // The stored description is rendered as HTML, so its tags format the message.
        builder(activity).setTitle(R.string.update_title).setMessage(Html.fromHtml(Preference.getDescription()))
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.openMarket(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.later, null).show();
    }

    /**
     * Hands the shortcut creation to ShortCutUtils.
     */
    public static void addShortcut(Context context) {
        ShortCutUtils.addShortcut(context);
    }
}
