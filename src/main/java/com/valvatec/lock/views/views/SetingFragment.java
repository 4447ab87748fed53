/*
 * Runs a settings screen that binds a layout's rows and icons, tints the row icons with one of
 * three colors picked by the stored app_color_type_ value, and flips several on/off preferences
 * when a row or its switch image is tapped. refreshSwitches rebuilds every icon and switch image
 * from preferences. It runs on each onResume and again whenever a colorChangeEvent is posted on
 * the default EventBus, which the fragment joins in onCreateView and leaves in onDestroyView.
 * onBottomAction writes the preference first, then swaps the one affected switch image, tinting it
 * only when it turns on. isAccessibilityServiceEnabled is a static helper that checks secure
 * settings for this app's AccessibilityService.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ivy.nativebar.utils.Utils;
import com.valvatec.battery.BatteryService;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseFragment;
import com.valvatec.lock.misc.AccessibilityService;
import com.valvatec.lock.presenter.ShowDialogPresenter;
import com.valvatec.lock.views.activities.AboutActivity;
import com.valvatec.lock.views.activities.SettingTwo;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The fields below are filled by ButterKnife.bind in onCreateView and must not be touched before
 * it runs.
 */
public class SetingFragment extends BaseFragment {
    @Bind(R.id.finger_password)
    LinearLayout finger_password;
    @Bind(R.id.lock_ofen)
    LinearLayout lock_ofen;
    @Bind(R.id.newapp_install_lock)
    LinearLayout newAppLockLin;
    /**
     * Switch image for the new-app lock preference. Clicks on newapp_install_lock,
     * newapp_install_lock_img and newapp_install_lock2 all flip that one value and redraw this
     * image.
     */
    @Bind(R.id.newapp_install_lock_img)
    ImageView newAppLockImg;
    @Bind(R.id.newapp_install_lock2)
    LinearLayout newAppLockLin2;
    /**
     * Switch image for Preference.isBatterySetting. Clicks on charging_Img, charging_lin and
     * charging_lin2 all flip that value and redraw this image.
     */
    @Bind(R.id.charging_Img)
    ImageView chargingImg;
    @Bind(R.id.charging_lin)
    LinearLayout chargingLin;
    @Bind(R.id.charging_lin2)
    FrameLayout chargingLin2;
    @Bind(R.id.saveModeLin)
    LinearLayout saveModeLin;
    @Bind(R.id.aboutImg)
    ImageView aboutImg;
    @Bind(R.id.saveModeImg)
    ImageView savemodeImg;
    @Bind(R.id.about_us)
    LinearLayout about_us;
    @Bind(R.id.fingerImg)
    ImageView fingerImg;
    @Bind(R.id.lockfreImg)
    ImageView lockFreImg;
    @Bind(R.id.lockappImg)
    ImageView lockAppImg;
    @Bind(R.id.chargImg)
    ImageView chargImg;
    @Bind(R.id.bateryImg)
    ImageView batteryImg;
    @Bind(R.id.colorLin)
    LinearLayout colorLin;
    @Bind(R.id.colorImg)
    ImageView colorImg;
    @Bind(R.id.notification_lin)
    LinearLayout notificationLin;
    /**
     * Row icon for notifications, tinted with the theme color. It does not show the on/off state;
     * notificationImgTwo does.
     */
    @Bind(R.id.notificationImg)
    ImageView notificationImg;
    /**
     * Switch image for the notifiaction_setss_ flag, drawn open when the flag is true, which is
     * also the default when the key was never written.
     */
    @Bind(R.id.notification_Img)
    ImageView notificationImgTwo;
    /**
     * Shown while setting_redm_click is true, its default. It is hidden once the color row or its
     * icon is tapped, because that writes false.
     */
    @Bind(R.id.red)
    ImageView dotRed;
    /**
     * Kept so the inflated layout stays reachable after onCreateView returns.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for the host to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.setting_fragment2, container, false);
        // Must follow the inflate, since the bound fields are looked up by id inside rootView.
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroyView, so each newly created view registers once and
        // colorChange can reach refreshSwitches.
        EventBus.getDefault().register(this);
        return rootView;
    }
    /**
     * Repaints the whole screen from stored state: red dot, eight row icons, and three switch
     * images. It reads app_color_type_ once, so every icon in one pass gets the same tint.
     */
    private void refreshSwitches(){
        if (Preference.getPrefs().getBoolean("setting_redm_click", true)){
            dotRed.setVisibility(View.VISIBLE);
        }else{
            dotRed.setVisibility(View.GONE);
        }
        // Defaults to 1 when no color has been chosen, so a fresh install uses the first tint.
        int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
        // The resource is set before getDrawable is read so the cast gets the drawable just
        // loaded. Each of these resources must be a bitmap, or the cast throws ClassCastException.
        colorImg.setImageResource(R.drawable.setting_color_change);
        BitmapDrawable colorDrawable = (BitmapDrawable) colorImg.getDrawable();
        aboutImg.setImageResource(R.drawable.setting_aobut_us);
        BitmapDrawable aboutDrawable = (BitmapDrawable) aboutImg.getDrawable();
        fingerImg.setImageResource(R.drawable.setting_finger);
        BitmapDrawable fingerDrawable=(BitmapDrawable)fingerImg.getDrawable();
        lockFreImg.setImageResource(R.drawable.settiing_lock_frequent);
        BitmapDrawable lockFreDrawable=(BitmapDrawable)lockFreImg.getDrawable();
        lockAppImg.setImageResource(R.drawable.setting_lock_app);
        BitmapDrawable lockAppDrawable=(BitmapDrawable)lockAppImg.getDrawable();
        chargImg.setImageResource(R.drawable.setting_charging);
        BitmapDrawable chargDrawable=(BitmapDrawable)chargImg.getDrawable();
        batteryImg.setImageResource(R.drawable.setting_save_mode);
        BitmapDrawable batteryDrawable=(BitmapDrawable)batteryImg.getDrawable();
        notificationImg.setImageResource(R.drawable.setting_notifiaction);
        BitmapDrawable notificationDrawable=(BitmapDrawable)notificationImg.getDrawable();
        isAccessibilityServiceEnabled(getActivity());
        // Only types 1, 2 and 3 are handled. Any other stored value leaves all eight icons with
        // their untinted drawables. For example, colortype 2 paints each icon with 0xFF37474F.
        if (colortype == 1){
            Utils.tintDrawable(chargDrawable, 0xFF208AFF);
            Utils.tintDrawable(batteryDrawable, 0xFF208AFF);
            Utils.tintDrawable(lockAppDrawable, 0xFF208AFF);
            Utils.tintDrawable(lockFreDrawable, 0xFF208AFF);
            Utils.tintDrawable(fingerDrawable, 0xFF208AFF);
            Utils.tintDrawable(aboutDrawable, 0xFF208AFF);
            Utils.tintDrawable(colorDrawable, 0xFF208AFF);
            Utils.tintDrawable(notificationDrawable, 0xFF208AFF);
        }else if (colortype == 2){
            Utils.tintDrawable(chargDrawable, 0xFF37474F);
            Utils.tintDrawable(batteryDrawable, 0xFF37474F);
            Utils.tintDrawable(lockAppDrawable, 0xFF37474F);
            Utils.tintDrawable(lockFreDrawable, 0xFF37474F);
            Utils.tintDrawable(fingerDrawable, 0xFF37474F);
            Utils.tintDrawable(aboutDrawable, 0xFF37474F);
            Utils.tintDrawable(colorDrawable, 0xFF37474F);
            Utils.tintDrawable(notificationDrawable, 0xFF37474F);
        }else if (colortype == 3) {
            Utils.tintDrawable(chargDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(batteryDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(lockAppDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(lockFreDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(fingerDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(aboutDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(colorDrawable, 0xFFFD6CA3);
            Utils.tintDrawable(notificationDrawable, 0xFFFD6CA3);
        }

        // The open image is tinted to match the theme. The closed image is left untinted, both
        // here and in the click handlers.
        if (Preference.isNewAppLockOn()) {
            newAppLockImg.setImageResource(R.drawable.new_menu_open);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) newAppLockImg.getDrawable();

            if (colortype == 1){
                Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
            }else if (colortype == 2){
                Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
            }else if (colortype == 3) {
                Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
            }

        } else {
            newAppLockImg.setImageResource(R.drawable.new_menu_close);
        }
        // Default true means the notification switch shows as on until the user turns it off.
        if (Preference.getPrefs().getBoolean("notifiaction_setss_",true)){
            notificationImgTwo.setImageResource(R.drawable.new_menu_open);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) notificationImgTwo.getDrawable();
            if (colortype == 1){
                Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
            }else if (colortype == 2){
                Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
            }else if (colortype == 3) {
                Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
            }
        }else{
            notificationImgTwo.setImageResource(R.drawable.new_menu_close);
        }
        // Same open-tinted, closed-plain pattern as the new-app lock switch, driven by
        // Preference.isBatterySetting.
        if (Preference.isBatterySetting()) {
            chargingImg.setImageResource(R.drawable.new_menu_open);
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) chargingImg.getDrawable();

            if (colortype == 1){
                Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
            }else if (colortype == 2){
                Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
            }else if (colortype == 3) {
                Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
            }

        } else {
            chargingImg.setImageResource(R.drawable.new_menu_close);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for every item, so each selection counts as handled while nothing is done with
     * it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * ButterKnife routes taps from all the listed ids here. Most settings have both a row id and
     * an image id, so the same toggle logic appears under several cases and must be changed in
     * each of them.
     */
    @OnClick({R.id.finger_password, R.id.lock_ofen, R.id.newapp_install_lock,
            R.id.newapp_install_lock_img, R.id.charging_Img, R.id.saveModeLin,
            R.id.saveModeImg, R.id.about_us, R.id.charging_lin, R.id.charging_lin2,
            R.id.newapp_install_lock2, R.id.colorLin, R.id.colorImg,
            R.id.notification_lin, R.id.notification_Img})
    public void onBottomAction(final View view) {
        // Any bound id with no case below falls through the switch and does nothing.
        switch (view.getId()) {
            // Only opens the frequency dialog. The choice itself is stored by ShowDialogPresenter,
            // not here.
            case R.id.lock_ofen:
                ShowDialogPresenter.showLockFrequencyDialog(getActivity());
                break;
            // Reads the current value, writes its opposite, then redraws. When it turns on, the
            // color type is read again at click time so the new image matches the current theme.
            case R.id.newapp_install_lock:
                if (Preference.isNewAppLockOn()) {
                    Preference.setNewAppLockOn(false);
                    newAppLockImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setNewAppLockOn(true);
                    newAppLockImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) newAppLockImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
            // FLAG_ACTIVITY_NEW_TASK is added to the Intent before startActivity is called.
            case R.id.finger_password:
                Intent intent = new Intent(getActivity(), SettingTwo.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // Writes the flipped flag before BatteryService is stopped and started again, so the
            // new start comes after the value has changed. Both branches restart the service; only
            // the image and the stored value differ.
            case R.id.notification_lin:
                if (!Preference.getPrefs().getBoolean("notifiaction_setss_", true)) {
                    notificationImgTwo.setImageResource(R.drawable.new_menu_open);
                    Preference.getPrefs().edit().putBoolean("notifiaction_setss_", true).apply();
                    getActivity().stopService(new Intent(getActivity(), BatteryService.class));
                    getActivity().startService(new Intent(getActivity(), BatteryService.class));

                }else {
                    Preference.getPrefs().edit().putBoolean("notifiaction_setss_", false).apply();

                    notificationImgTwo.setImageResource(R.drawable.new_menu_close);
                    getActivity().stopService(new Intent(getActivity(), BatteryService.class));
                    getActivity().startService(new Intent(getActivity(), BatteryService.class));

                }
                break;
            // Same behaviour as notification_lin, for taps on the switch image itself.
            case R.id.notification_Img:
                if (!Preference.getPrefs().getBoolean("notifiaction_setss_", true)) {
                    notificationImgTwo.setImageResource(R.drawable.new_menu_open);
                    Preference.getPrefs().edit().putBoolean("notifiaction_setss_", true).apply();
                    getActivity().stopService(new Intent(getActivity(), BatteryService.class));
                    getActivity().startService(new Intent(getActivity(), BatteryService.class));

                }else {
                    Preference.getPrefs().edit().putBoolean("notifiaction_setss_", false).apply();

                    notificationImgTwo.setImageResource(R.drawable.new_menu_close);
                    getActivity().stopService(new Intent(getActivity(), BatteryService.class));
                    getActivity().startService(new Intent(getActivity(), BatteryService.class));


                }
                break;
            // Opening the color dialog also clears setting_redm_click, so the red dot stays hidden
            // on later refreshSwitches passes. The new color reaches this screen through the
            // colorChangeEvent handled in colorChange.
            case R.id.colorLin:
                ShowDialogPresenter.showColorDialog(getActivity());
                Preference.getPrefs().edit().putBoolean("setting_redm_click",false).apply();
                dotRed.setVisibility(View.GONE);
                break;

            case R.id.colorImg:
                ShowDialogPresenter.showColorDialog(getActivity());
                Preference.getPrefs().edit().putBoolean("setting_redm_click", false).apply();
                dotRed.setVisibility(View.GONE);
                break;
            // Both the save-mode row and its icon open the system accessibility settings screen
            // through its standard action string. No preference is changed.
            case R.id.saveModeImg:
            case R.id.saveModeLin:

                startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));


                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                // Reports a tracking event with fixed category and action strings and a value of 1
                // each time the about screen is opened.
                TrackerApi.getInstance().sendEvent("侧边栏","关于我们","",1L);
                break;
            // Writes menu_lock_battery as true on every tap, whichever way the battery setting
            // flips. The toggle follows the same open-tinted, closed-plain pattern.
            case R.id.charging_Img:
                Preference.getPrefs().edit().putBoolean("menu_lock_battery", true).apply();
                if (Preference.isBatterySetting()) {
                    Preference.setBatterySetting(false);
                    chargingImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setBatterySetting(true);
                    chargingImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) chargingImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
            // Same as charging_Img, including the menu_lock_battery write.
            case R.id.charging_lin:
                Preference.getPrefs().edit().putBoolean("menu_lock_battery", true).apply();
                if (Preference.isBatterySetting()) {
                    Preference.setBatterySetting(false);
                    chargingImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setBatterySetting(true);
                    chargingImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) chargingImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
            // Flips the battery setting like the two cases above, but does not write
            // menu_lock_battery.
            case R.id.charging_lin2:
                if (Preference.isBatterySetting()) {
                    Preference.setBatterySetting(false);
                    chargingImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setBatterySetting(true);
                    chargingImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) chargingImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
            // Same toggle as the newapp_install_lock case, reached from the switch image.
            case R.id.newapp_install_lock_img:
                if (Preference.isNewAppLockOn()) {
                    Preference.setNewAppLockOn(false);
                    newAppLockImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setNewAppLockOn(true);
                    newAppLockImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) newAppLockImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
            // Same toggle again, reached from the second new-app lock row.
            case R.id.newapp_install_lock2:
                if (Preference.isNewAppLockOn()) {
                    Preference.setNewAppLockOn(false);
                    newAppLockImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setNewAppLockOn(true);
                    newAppLockImg.setImageResource(R.drawable.new_menu_open);
                    final BitmapDrawable bitmapDrawable = (BitmapDrawable) newAppLockImg.getDrawable();
                    int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
                    if (colortype == 1){
                        Utils.tintDrawable(bitmapDrawable, 0xFF208AFF);
                    }else if (colortype == 2){
                        Utils.tintDrawable(bitmapDrawable, 0xFF37474F);
                    }else if (colortype == 3) {
                        Utils.tintDrawable(bitmapDrawable, 0xFFFD6CA3);
                    }
                }
                break;
        }
    }
    /**
     * Returns true only when accessibility is switched on globally and this app's service appears
     * in the enabled-services list. Otherwise it returns false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        boolean enabled = false;

        // Builds the component name the system stores for an enabled service, "<package>/<class>",
        // from the app's own AccessibilityService.
        String service = context.getPackageName() + "/" + AccessibilityService.class.getCanonicalName();
        // Stays 0 when the setting is missing, because the SettingNotFoundException is caught and
        // the service is then treated as not enabled.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {

        }

        // Entries in ENABLED_ACCESSIBILITY_SERVICES are separated by ':'.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        // The list is only checked when the global flag is exactly 1.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list means no services are enabled, so the method falls through to false.
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    // The comparison ignores case. For example, the value "pkg/a.B:pkg/c.D" splits
                    // into "pkg/a.B" and "pkg/c.D", and returns true if either one matches the
                    // built "<package>/<class>" name.
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return enabled;
    }

    /**
     * Refreshes the switches first, so changes made on other screens or dialogs show up when the
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        refreshSwitches();
        // Picks the status bar color resource matching the same 1, 2 or 3 color type. Other values
        // leave the status bar unchanged.
        int colortype = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colortype == 1){
            // Window.setStatusBarColor only exists from Lollipop (API 21), so older devices skip
            // the call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(
                        getResources().getColor(R.color.theme_primary));
            }
        }else if (colortype == 2){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(
                        getResources().getColor(R.color.theme_primary_two));
            }
        }else if (colortype == 3) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(
                        getResources().getColor(R.color.theme_primary_three));
            }
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
    }

    @Override
    public void onDestroyView() {
        // Leaving the bus here matches the register call in onCreateView, so no events reach
        // refreshSwitches after its bound views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Called through EventBus when a colorChangeEvent is posted, so a new theme choice repaints
     * this screen at once instead of waiting for the next onResume.
     */
    @Subscriber
    public void colorChange(colorChangeEvent event) {
        refreshSwitches();
    }
}
