/*
 * Binds the settings XML to stored values and reacts to user choices. Simple toggles and list
 * choices are saved in onPreferenceChange; entries that open other screens are handled in
 * onPreferenceTreeClick with request codes 1001 to 1006, and onActivityResult sets checkbox states
 * from each outcome. The digital code and pattern checkboxes mirror a single stored key value, 1
 * or 2, and a successful result on one unchecks the other. Several changes post a
 * ThemeChangedEvent on the default EventBus, and a language change rebuilds the main activity.
 */
package com.valvatec.lock.views.views;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.widget.Toast;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.ServerAPI;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.lock.views.activities.AboutActivity;
import com.valvatec.lock.views.activities.SecurityQuestionActivity;
import com.valvatec.lock.views.activities.SetupPasswordActivity;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.security.applock.lite.R;

import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Settings screen. Each preference is loaded from com.valvatec.data.Preference in onCreate and
 * written back in onPreferenceChange or onPreferenceTreeClick.
 */
public class PreferenceSetFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// The language list holds "1" when the stored language flag is true and "0" otherwise;
		// setLanguage is what writes that flag.
		ListPreference lp = (ListPreference) findPreference("_setting_language_");
		if (com.valvatec.data.Preference.isLanguageChanged()){
			lp.setValue(String.valueOf(1));
			lp.setSummary(lp.getEntry());
		}else{
			lp.setValue(String.valueOf(0));
			lp.setSummary(lp.getEntry());
		}
		lp.setOnPreferenceChangeListener(this);

		lp = (ListPreference) findPreference("_setting_bs_");
		// The stored slot number becomes the list's value string; getEntry then yields the
		// matching label for the summary.
		lp.setValue(String.valueOf(com.valvatec.data.Preference.getBriefSlot()));
		lp.setSummary(lp.getEntry());
		lp.setOnPreferenceChangeListener(this);


		CheckBoxPreference lnp = (CheckBoxPreference) findPreference("_setting_lna_");
		lnp.setChecked(com.valvatec.data.Preference.isIntruderAlert());
		lnp.setOnPreferenceChangeListener(this);

		Preference pref = findPreference("_setting_as_");
		// Only this entry is null-checked; the other lookups expect their keys to exist in
		// R.xml.settings.
		if (pref != null) {
			pref.setOnPreferenceChangeListener(this);
		}

		CheckBoxPreference digitalCodePref = (CheckBoxPreference) findPreference("_setting_pw_");
		// Stored key 1 checks the digital code box and 2 the pattern box; any other value leaves
		// both unchecked.
		if(com.valvatec.data.Preference.getFakeKey() == 1){
			digitalCodePref.setChecked(true);
		}else {
			digitalCodePref.setChecked(false);
		}
		digitalCodePref.setOnPreferenceChangeListener(this);

		CheckBoxPreference randomKeyboardPref = (CheckBoxPreference) findPreference("_setting_rkb_");
		if(com.valvatec.data.Preference.isKeyRecorded()){
			randomKeyboardPref.setChecked(true);
		}else {
			randomKeyboardPref.setChecked(false);
		}
		randomKeyboardPref.setOnPreferenceChangeListener(this);

		Preference resetPasswordPref = findPreference("_setting_rpw_");
		// This entry has no case in onPreferenceChange; its click is handled in
		// onPreferenceTreeClick.
		resetPasswordPref.setOnPreferenceChangeListener(this);

		CheckBoxPreference patternPref = (CheckBoxPreference) findPreference("_setting_p_");
		if(com.valvatec.data.Preference.getFakeKey() == 2){
			patternPref.setChecked(true);
		}else {
			patternPref.setChecked(false);
		}
		patternPref.setOnPreferenceChangeListener(this);


		lnp = (CheckBoxPreference) findPreference("_setting_vfb_");
		if(com.valvatec.data.Preference.isVibrateEnabled()){
			lnp.setChecked(true);
		}else {
			lnp.setChecked(false);
		}
		lnp.setOnPreferenceChangeListener(this);


		lnp = (CheckBoxPreference) findPreference("_setting_php_");
		if(com.valvatec.data.Preference.isHideProfile()){
			lnp.setChecked(true);
		}else {
			lnp.setChecked(false);
		}
		lnp.setOnPreferenceChangeListener(this);

		Preference resetPatternPref = findPreference("_setting_rpt_");
		resetPatternPref.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Keys without a case, such as _setting_as_, _setting_pw_ and _setting_p_, fall to
		// default. Returning true for every key lets the framework keep the new value.
		switch (preference.getKey()) {
			case "_setting_bs_":
				ListPreference lp = (ListPreference) preference;
				String sel = (String) newValue;
				// The list values must be numeric strings, or parseInt throws; "2" stores slot 2.
				int val = Integer.parseInt(sel);
				// setValue comes before setSummary because getEntry looks up the label of the
				// current value.
				lp.setValue(sel);
				com.valvatec.data.Preference.setBriefSlot(val);
				lp.setSummary(lp.getEntry());
				break;
			case "_setting_lna_":
				boolean intruderAlert = (Boolean) newValue;
				com.valvatec.data.Preference.setIntruderAlert(intruderAlert);
				break;
			case "_setting_language_":
				ListPreference languagePref = (ListPreference) preference;
				String languageValue = (String) newValue;
				int languageIndex = Integer.parseInt(languageValue);
				languagePref.setValue(languageValue);
				// Value 0 restores the device default locale; any other value, such as 1, switches
				// to English.
				if(languageIndex == 0){
					this.setLanguage(getActivity(), false);
					languagePref.setSummary(languagePref.getEntry());
				}else{
					this.setLanguage(getActivity(), true);
					languagePref.setSummary(languagePref.getEntry());
				}
				// The fragment is removed and its activity finished, then TabMainActivity starts
				// with isSetingPage true so the screens are built again under the new
				// configuration.
				getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
				getActivity().finish();

				Intent intent = new Intent(getActivity(), TabMainActivity.class);
				intent.putExtra("isSetingPage",true);
				startActivity(intent);
				break;
			case "_setting_rkb_":
				boolean keyRecorded = (Boolean) newValue;
				com.valvatec.data.Preference.setKeyRecorded(keyRecorded);
				// Key recording and profile hiding post a ThemeChangedEvent for other subscribers;
				// the vibration toggle does not.
				EventBus.getDefault().post(new ThemeChangedEvent());
				break;
			case "_setting_php_":
				boolean hideProfile = (Boolean) newValue;
				com.valvatec.data.Preference.setHideProfile(hideProfile);
				EventBus.getDefault().post(new ThemeChangedEvent());
				break;
			case "_setting_vfb_":
				boolean vibrateEnabled = (Boolean) newValue;
				com.valvatec.data.Preference.setVibrateEnabled(vibrateEnabled);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 点击的监听事件
     */
	@Override
	public boolean
	onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference
			preference) {
		switch (preference.getKey()) {
			case "_setting_sq_":
				// The security question screen opens only after verifyAnswer succeeds; it is
				// started from the host activity with code 1005, so the result reaches the
				// activity's onActivityResult.
				QuestionPresenter.verifyAnswer(getActivity(), new QuestionPresenter.SuccessListener() {
					@Override
					public void onSuccess() {
						Intent intent = new Intent();
						intent.setClass(getActivity(), SecurityQuestionActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivity().startActivityForResult(intent, 1005);
					}

					@Override
					public void onCancel() {

					}
				});
				break;
			case "_setting_as_":
				CheckBoxPreference adminPref = (CheckBoxPreference) preference;
				// The click has already toggled the box, so isChecked is the new state: unchecked
				// removes DAM as device admin, checked asks the system to enable it with code
				// 1006.
				boolean val = adminPref.isChecked();
				if (!val) {
					DevicePolicyManager dpm = (DevicePolicyManager)
							getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
					dpm.removeActiveAdmin(new ComponentName(getActivity(), DAM.class));
					Toast.makeText(getActivity(), R.string.dev_admin_canceled, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
					intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
							new ComponentName(getActivity(), DAM.class));
					intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
							getString(R.string.dev_admin_desc));
					startActivityForResult(intent, 1006);
				}
				// Returning false here skips the super call, and the box state is settled in
				// onActivityResult.
				return false;
			case "_setting_p_":
				CheckBoxPreference patternPref = (CheckBoxPreference) preference;
				boolean patternChecked = patternPref.isChecked();
				// Unchecking by tap is undone at once; checking waits on SetupPasswordActivity
				// with code 1002.
				if (!patternChecked) {
					patternPref.setChecked(true);
					return false;
				} else {
					launchClosePassword(1002);
					return false;
				}
			case "_setting_pw_":
				CheckBoxPreference digitalCodePref = (CheckBoxPreference) preference;
				boolean digitalCodeChecked = digitalCodePref.isChecked();
				// Same pattern as the pattern box, but with launchSetPassword and code 1001.
				if (!digitalCodeChecked) {
					digitalCodePref.setChecked(true);
					return false;
				} else {
					launchSetPassword(1001);
					return false;
				}
			case "_setting_rpw_":
				launchSetPassword(1003);
				break;
			case "_setting_rpt_":
				launchClosePassword(1004);
				break;
			case "_star_rating_":
				Utils.rateApp(getActivity());
				break;
			case "_share_with_friend_":
				shareApp();
				TrackerApi.getInstance().sendEvent("侧边栏", "分享", "", 1L);
				break;
			case "_about_us_":
				startActivity(new Intent(getActivity(),AboutActivity.class));
				TrackerApi.getInstance().sendEvent("侧边栏", "关于我们", "", 1L);
				break;
			case "_check_for_updata_":
				checkForUpdate();
				TrackerApi.getInstance().sendEvent("侧边栏", "更新检测", "", 1L);
				break;
			default:
				break;
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Puts 1 under Configure.prefKeys[0]; launchClosePassword differs only by putting 2.
	 */
	private void launchSetPassword(int requestCode) {
		Intent intent = new Intent(getActivity(), SetupPasswordActivity.class);
		intent.putExtra(Configure.prefKeys[0], 1);
		startActivityForResult(intent, requestCode);
	}

	private void launchClosePassword(int requestCode) {
		Intent intent = new Intent(getActivity(), SetupPasswordActivity.class);
		intent.putExtra(Configure.prefKeys[0], 2);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: after code 1001, RESULT_OK unchecks the pattern box, leaves the digital code
		// box checked and posts the event; any other result unchecks the digital code box, undoing
		// the tap.
		switch (requestCode) {
			case 1001:
				if (resultCode == Activity.RESULT_OK) {
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_p_");
					csp.setChecked(false);
					EventBus.getDefault().post(new ThemeChangedEvent());
				} else {
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_pw_");
					csp.setChecked(false);
				}
				break;
			case 1002:
				if (resultCode == Activity.RESULT_OK) {
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_pw_");
					csp.setChecked(false);
					EventBus.getDefault().post(new ThemeChangedEvent());
				} else {
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_p_");
					csp.setChecked(false);
				}
				break;
			case 1005:
				if (resultCode == Activity.RESULT_OK) {
					EventBus.getDefault().post(new ThemeChangedEvent());
				}
				break;
			case 1006:
				DevicePolicyManager dpm =
						(DevicePolicyManager) getActivity().getSystemService(
								Context.DEVICE_POLICY_SERVICE);
				ComponentName name = new ComponentName(getActivity(), DAM.class);
				// For 1006 the real admin state is checked instead of resultCode, and the box is
				// set to match it.
				if (!dpm.isAdminActive(name)) {
					Toast.makeText(getActivity(), R.string.dev_admin_canceled, Toast.LENGTH_SHORT).show();
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_as_");
					csp.setChecked(false);
				} else {
					MessageBox.Data boxData = new MessageBox.Data();
					boxData.title = getString(R.string.advanced_security);
					boxData.message = getString(R.string.dev_admin_actived);
					MessageBox.show(getActivity(), boxData);
					CheckBoxPreference csp = (CheckBoxPreference) findPreference("_setting_as_");
					csp.setChecked(true);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void shareApp() {
		Resources r = getResources();
		String title = r.getString(R.string.share_title);
		// The share text is formatted with a store link built from this app's package name.
		String msg = r.getString(R.string.share_msg, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());

		Utils.shareText(getActivity(), title, msg);
	}

	public void checkForUpdate() {
		// showLoading and hideLoading have empty bodies, so no progress is shown while the check
		// runs.
		showLoading();
		ServerAPI.checkNewVersion(getActivity(), new ServerAPI.NewVersionCheckResultListener() {
			@Override
			public void onNewVersion(String changeLog) {
				// A new version shows the changelog dialog; no new version shows a toast instead.
				showUpdateDialog(changeLog);
				hideLoading();
			}

			@Override
			public void onNoNewVersion() {
				hideLoading();
				Toast.makeText(getActivity(), R.string.is_latest_version, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showLoading() {
	}

	public void showUpdateDialog(String changeLog) {
		MessageBox.Data data = new MessageBox.Data();
		// Type 2 with two button labels; only the positive button gets a listener here, opening
		// the market page for this package.
		data.type = 2;
		data.themeResId = R.style.MessageBox;
		data.title = getString(R.string.update_title);
		data.positiveButtonText = R.string.update;
		data.negativeButtonText = R.string.later;
		// The changelog is parsed as HTML, so its tags appear as formatting.
		data.message = Html.fromHtml(changeLog);
		data.positiveClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					Utils.openMarket(getActivity(), getActivity().getPackageName());
			}


		};
		MessageBox.showDialog(getActivity(), data);
	}

	public void hideLoading() {
	}

	/**
	 * When useEnglish is true the locale becomes Locale.ENGLISH and the stored flag is true. When
	 * it is false the locale is the device default and the flag is false. The resources' current
	 * Configuration is changed in place and then applied with updateConfiguration.
	 */
	public static void setLanguage(Activity activity, boolean useEnglish) {
		Configuration configuration = activity.getResources().getConfiguration();
		if(useEnglish){
			configuration.locale = Locale.ENGLISH;
		}else{
			configuration.locale = Locale.getDefault();
		}
		com.valvatec.data.Preference.setLanguageChanged(useEnglish);
		// updateConfiguration applies the changed locale to these resources; screens already built
		// keep their text until recreated.
		activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
		// The event label is "English" or "System", following useEnglish.
		TrackerApi.getInstance().sendEvent("侧边栏", "更改语言", useEnglish ? "English" : "System", 1L);
	}
}
