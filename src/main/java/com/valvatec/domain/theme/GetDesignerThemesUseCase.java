/*
 * Gathers theme data for one designer pack and posts it back on the event bus. loadThemes receives
 * a LoaderDesignThemeEvent on a bus worker thread and finds installed packages that answer the
 * lock-theme intent. For each package it disables the ".Explore" component and caches a preview
 * bitmap if none is cached yet, dropping the package if its preview can't be loaded. It then reads
 * the selected pack from shared preferences and builds parallel theme and preview lists that leave
 * out installed packages. It adds the liked names, posts the filled event under the "_l_t_e_" tag
 * and calls finish(). requestDesignerThemes starts the flow by posting an empty event.
 */
package com.valvatec.domain.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;

import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.domain.UseCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GetDesignerThemesUseCase extends UseCase {


	public GetDesignerThemesUseCase(Context context, EventBus bus) {
		super(context, bus);
	}
	/**
	 * ThreadMode.ASYNC runs this on a bus worker thread, so the package queries, resource loading
	 * and preference reads stay off the poster's thread; the same event object is filled in and
	 * posted again as the reply.
	 */
	@Subscriber(mode = ThreadMode.ASYNC)
	public void loadThemes(final LoaderDesignThemeEvent event) {
		// get all theme list

		HashMap<String, Boolean> downloadedThemes = new HashMap<String, Boolean>();
		// Index 0 always holds "default", an entry with no package behind it, which is why the
		// preview loop below starts at 1.
		ArrayList<String> packagesList = new ArrayList<String>();
		packagesList.clear();
		packagesList.add("default");

		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(
				"lock.intent.action.LOCK_THEME")
				.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> installedApps = pm.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);

		for (ResolveInfo ri : installedApps) {
			String pkg = ri.activityInfo.packageName;
			addDesignerThemePackage(packagesList, pm, pkg);
			// downloadedThemes serves as a set of installed package names; later steps use it to
			// keep installed themes out of the downloadable lists.
			downloadedThemes.put(pkg, true);
		}

		int count = packagesList.size();
		// When a preview fails, the entry is removed and both i and count are decremented so the
		// element that shifted into slot i is still visited. Example: [default, a, b] with a
		// failing becomes [default, b]; i drops to 0 and then steps to 1, count drops from 3 to 2,
		// so b is still checked.
		for (int i = 1; i < count; i++) {
			String themePkg = packagesList.get(i);
			// cache theme preview into localcache
			if (!ImageManager.hasThemePreview(themePkg)) {
				Context ctx;
				try {
					// CONTEXT_IGNORE_SECURITY lets this app open the theme package's resources. If
					// there is no "theme_preview" drawable, getIdentifier returns 0 and
					// getDrawable(0) throws, which lands in the catch below; a drawable that is
					// not a BitmapDrawable fails the cast the same way.
					ctx = context.createPackageContext(themePkg,
							Context.CONTEXT_IGNORE_SECURITY);
					BitmapDrawable bd = (BitmapDrawable) ctx
							.getResources()
							.getDrawable(
									ctx.getResources().getIdentifier(
											"theme_preview", "drawable",
											themePkg));
					ImageManager.saveThemePreview(themePkg, bd.getBitmap());
					// The bitmap is recycled right after it is handed to saveThemePreview, so it
					// can't be drawn afterwards.
					bd.getBitmap().recycle();

				} catch (Exception e) {
					packagesList.remove(i);
					downloadedThemes.remove(themePkg);
					i--;
					count--;
					e.printStackTrace();
				}
			}
		}

		// update installed and available theme
		event.packageNames = packagesList;

		ArrayList<String> themes = new ArrayList<String>();
		ArrayList<String> previews = new ArrayList<String>();

		String bgDesigner = null;
		String largeicon = null;
		
		SharedPreferences pref = Preference.getPrefs();

		// "design_type_" selects which pack's keys are read. Its default "Nora" matches none of
		// the branches, so themeList stays null and the stored theme set is used instead.
		String key = Preference.getPrefs().getString("design_type_",
				"Nora");

		String preview = null;
		String themeList = null;

		if (key.equals("design_pack_one")) {
			themeList = pref.getString("design_pack_one", null);
			preview = pref.getString("design_prev_one", null);
			bgDesigner = pref
					.getString("design_bac_designer_one", null);
			largeicon = pref.getString("design_large_icon_one",
					null);
		} else if (key.equals("design_pack_two")) {
			themeList = pref.getString("design_pack_two", null);
			preview = pref.getString("design_prev_two", null);
			bgDesigner = pref
					.getString("design_bac_designer_two", null);
			largeicon = pref.getString("design_large_icon_two",
					null);
		} else if (key.equals("design_pack_three")) {
			themeList = pref.getString("design_pack_three", null);
			preview = pref.getString("design_prev_three", null);
			bgDesigner = pref.getString(
					"design_bac_designer_three", null);
			largeicon = pref.getString(
					"design_large_icon_three", null);
		} else if (key.equals("banner_type_one")) {
			themeList = pref.getString("new_theme_banner_one_url",
					null);
			preview = pref.getString("new_theme_banner_on_prev",
					null);
		} else if (key.equals("banner_type_two")) {
			themeList = pref.getString("new_theme_banner_two_url",
					null);
			preview = pref.getString("new_theme_banner_two_prev",
					null);
		}

		// Both strings are ';'-separated and read by the same index, so entry i of the list pairs
		// with entry i of the previews; "a;b" with "pa;pb" gives theme a with preview pa.
		String str_designer_prev[] = preview == null ? null : preview.split(";");
		String str_designer_url_new[] = themeList == null ? null : themeList.split(";");

		// no designer pack: use the stored theme set
		if (themeList == null) {
			// Here each stored name fills both the theme slot and the preview slot, and a name is
			// kept only if its preview is already cached.
			Set<String> set = pref.getStringSet("themes", null);
			if (set != null) {
				for (String s : set) {
					// make sure not included in the installed
					// list
					if (!downloadedThemes.containsKey(s)) {
						if (ImageManager.hasThemePreview(s)) {
							themes.add(s);
							previews.add(s);
						}
					}
				}
			}
		} else {
			// Skipping an installed package also skips its preview at the same index, which keeps
			// themes and previews aligned; a package ends up in packageNames or in themeNames, not
			// in both.
			for (int i = 0; i < str_designer_url_new.length; i++) {
				// filter local themes
				boolean isLocalTheme = downloadedThemes
						.containsKey(str_designer_url_new[i]);
				if (isLocalTheme) {
					continue;
				}
				themes.add(str_designer_url_new[i]);
				previews.add(str_designer_prev[i]);
			}
		}

		event.themeNames = themes;
		event.previewPaths = previews;
		event.backgroundImage = bgDesigner;
		event.largeIcon = largeicon;

		// load like
		HashMap<String, Boolean> likes = new HashMap<String, Boolean>();
		// "like" holds ';'-separated names, and each one becomes a key mapped to true, so callers
		// can check membership directly.
		if (pref.contains("like")) {
			String[] arr = pref.getString("like", "").split(";");
			for (String s : arr) {
				likes.put(s, true);
			}
		}
		event.likes = likes;
		// A tagged post reaches only subscribers registered for that tag; GetThemesUseCase posts
		// its event under the same tag.
		eventBus.post(event, "_l_t_e_");
		finish();
	}

	/**
	 * pkg is appended before the component change, so the package stays listed even if that change
	 * throws. Exceptions and Errors are both swallowed so that one package can't stop the scan.
	 */
	private void addDesignerThemePackage(ArrayList<String> packagesList,
								 PackageManager pm, String pkg) {
		packagesList.add(pkg);
		try {
			int setting = pm.getComponentEnabledSetting(new ComponentName(
					pkg, pkg + ".Explore"));
			// Disables the package's ".Explore" component unless it is already disabled.
			// DONT_KILL_APP keeps the theme's process running.
			if (setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				pm.setComponentEnabledSetting(new ComponentName(pkg,
								pkg + ".Explore"),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		} catch (Exception e) {
			// the theme's launcher entry may be missing or not changeable
		} catch (Error e) {
		}
	}

	/**
	 * Posts an empty event, which loadThemes picks up on a bus thread; args are ignored and the
	 * return value is always null.
	 */
	public Void requestDesignerThemes(Void... args) {
		eventBus.post(new LoaderDesignThemeEvent());
		return null;
	}
}
