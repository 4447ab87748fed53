/*
 * Fetches remote configuration from one server endpoint and mirrors it into SharedPreferences and
 * an on-disk image cache. startPeriodicUpdate schedules a PeriodicUpdateTask and sends an
 * immediate request handled by ServerDataCallback, while checkNewVersion sends the same request
 * but reports to a NewVersionCheckResultListener instead. applyServerData walks the reply's "data"
 * object section by section, each in its own try block, so a malformed or missing section is
 * skipped without stopping the rest. Sections are written as flags, ';'-joined lists or per-item
 * entries under keys in the shared Preference store. Image URLs go through cacheImage, where the
 * cache key serves as both the preference key and the file name under Configure.iosLockDir.
 */
package com.valvatec.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvatec.common.ICacheHandler;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.hotapp.Hotapp;
import com.valvatec.data.hotapp.HotappViewPage;
import com.valvatec.http.Http;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ServerAPI implements ICacheHandler {

    /**
     * Shared instance, visible within the package; the class declares no constructor of its own.
     */
    static final ServerAPI instance = new ServerAPI();


    /**
     * Needs a Handler whose looper is running, because both the delayed task and the first request
     * are posted to it rather than run here.
     */
    public static void startPeriodicUpdate(final Context ctx, Handler handler) {
        // The delay is 60 * 60 * 1000 = 3,600,000 ms, one hour, so the PeriodicUpdateTask first
        // runs an hour after this call.
        handler.postDelayed(new PeriodicUpdateTask(ctx, handler), 60 * 60 * 1000);
        // Sent from the handler's looper, so the first request, made while the app starts, goes
        // out only once the app has set up SafeDB and Preference, which its reply writes to.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The base address can be replaced through the "applock.server" system property;
                // only when that property is unset does the built-in host apply.
                Http.request(new ServerDataCallback(ctx),
                        System.getProperty("applock.server", "http://api.server.example") + "/api/data?v_api=1&package=com.valvatec.security.applock.lite");
            }
        });
    }

    /**
     * Every section below sits in its own try/catch, so an error in one (a missing field, a wrong
     * type) only drops that section, and the rest still apply. The method itself can throw
     * JSONException only when the reply has no "data" object.
     */
    public void applyServerData(Context context, JSONObject json) throws JSONException {
        SharedPreferences sharedPreferences = Preference.getPrefs();
        JSONObject data = json.getJSONObject("data");
        // Stays 0 if the package lookup fails, so any server versionCode above 0 is treated as
        // newer, and the ads check below always takes its else branch unless the server sends a
        // negative code.
        int localVersionCode = 0;
        try {
            localVersionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (data.has("version")) {
                JSONObject version = data.getJSONObject("version");
                // The comparison is strict. With a local code of 41, a server value of 42 raises
                // the flag, while a server value of 41 goes to the else branch and clears it.
                if (version.getInt("versionCode") > localVersionCode) {
                    Preference.getPrefs().edit().putInt("versionCode", version.getInt("versionCode")).apply();
                    // Each edit is applied on its own, so if "desc" is missing and throws,
                    // versionCode and new_versi_code_id are already stored while the "version"
                    // flag keeps its old value.
                    sharedPreferences.edit().putString("new_versi_code_id", ""+version.getString("versionEdition")).apply();
                    sharedPreferences.edit()
                            .putBoolean("version", true)
                            .putString("desc", version.getString("desc"))
                            .apply();
                } else {
                    sharedPreferences.edit().putBoolean("version", false).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An absent key and a value that does not start with "http" are handled alike: the
            // cached URL entry and the cached file are both removed. This makes cacheImage see no
            // entry and download again if the icon later returns.
            if (data.has("icon_persistent")) {
                String url = data.getString("icon_persistent");
                // The prefix test also accepts "https" addresses, since both begin with "http".
                if (url.startsWith("http")) {
                    cacheImage("icon_persistent", url);
                } else {
                    sharedPreferences.edit().remove("icon_persistent").apply();
                    new File(Configure.iosLockDir + "icon_persistent").delete();
                }
            } else {
                sharedPreferences.edit().remove("icon_persistent").apply();
                new File(Configure.iosLockDir + "icon_persistent").delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (data.has("unlock")) {
                String unlockUrl = data.getString("unlock");
                // Values shorter than three characters switch the feature off. For example, "" or
                // "no" (length 2) store unlock=false, while "abc" stores the URL and raises
                // unlock_new.
                if (unlockUrl.length() < 3) {
                    sharedPreferences.edit().putBoolean("unlock", false).apply();
                } else {
                    sharedPreferences.edit()
                            .putBoolean("unlock", true)
                            .putString("unlock_url", unlockUrl)
                            .putBoolean("unlock_new", true)
                            .apply();
                }
            } else {
                sharedPreferences.edit().putBoolean("unlock", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same handling as icon_persistent above, but with the cache key "icon_url".
            if (data.has("icon")) {
                String url = data.getString("icon");
                if (url.startsWith("http")) {
                    cacheImage("icon_url", url);
                } else {
                    sharedPreferences.edit().remove("icon_url").apply();
                    new File(Configure.iosLockDir + "icon_url").delete();
                }
            } else {
                sharedPreferences.edit().remove("icon_url").apply();
                new File(Configure.iosLockDir + "icon_url").delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //theme
        try {
            // Four parallel lists are built from the array. Entry i of themes-new, prev_shar_-new,
            // designer and designer_icon all come from element i, and are joined with ';'.
            if (data.has("themes")) {
                JSONArray themes = data.getJSONArray("themes");
                int length = themes.length();
                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();
                StringBuilder prevName = new StringBuilder();
                StringBuilder prevIcon = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    JSONObject object = themes.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    String designer = object.getString("designer");
                    String designerIcon = object.getString("designer_icon");
                    // When a URL contains '&', only the part from the first 'c' up to the first
                    // '&' is kept. For "abc12&v=3", indexOf('c') is 2 and indexOf('&') is 5, so
                    // substring(3,5) is "12" and the stored value is "c12". If the first 'c' comes
                    // after the '&', substring throws, which discards the whole themes section.
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1, url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                    prevName.append(designer).append(";");
                    prevIcon.append(designerIcon).append(";");
                }
                if (length == 0) {
                    // An empty list leaves no server themes to offer.
                    sharedPreferences.edit().remove("themes-new").remove("prev_shar_-new").remove("designer")
                            .remove("designer_icon").apply();
                } else {
                    // deleteCharAt drops the trailing ';' added by the loop, so three themes give
                    // "a;b;c". This is only reached with length > 0, so the index is never -1.
                    sharedPreferences.edit().putString("themes-new", builder.deleteCharAt(builder.length() - 1).toString()).apply();
                    sharedPreferences.edit().putString("prev_shar_-new", prevBuilder.deleteCharAt(prevBuilder.length() - 1).toString()).apply();
                    sharedPreferences.edit().putString("designer", prevName.deleteCharAt(prevName.length() - 1).toString()).apply();
                    sharedPreferences.edit().putString("designer_icon", prevIcon.deleteCharAt(prevIcon.length() - 1).toString()).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the integer is kept. If "silence" is absent, the previously stored silenceTime
            // stays as it was.
            if (data.has("silence")) {
                JSONObject silence = data.getJSONObject("silence");
                sharedPreferences.edit().putInt("silenceTime", silence.getInt("silenceTime")).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //theme tab
        try {
            // Builds three ';'-joined lists, aligned by array index: icons, designers and
            // "categorybac" names. Unlike the themes section there is no empty check, so an empty
            // array makes deleteCharAt(-1) throw, and the stored values keep their previous
            // contents.
            if (data.has("themeviewpager")) {
                StringBuilder themeviewpager = new StringBuilder();
                StringBuilder designers = new StringBuilder();
                StringBuilder categoryNames = new StringBuilder();
                JSONArray themeviewpagers = data.getJSONArray("themeviewpager");
                int length = themeviewpagers.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = themeviewpagers.getJSONObject(i);
                    String url = object.getString("icon");
                    String designer = object.getString("designer");
                    String categoryName = object.getString("categorybac");
                    categoryNames.append(categoryName).append(";");
                    themeviewpager.append(url).append(";");
                    designers.append(designer).append(";");
                }
                sharedPreferences.edit().putString("themeviewpager", themeviewpager.deleteCharAt
                        (themeviewpager.length() - 1).toString()).apply();
                sharedPreferences.edit().putString("viewpager_designer_name", designers.deleteCharAt
                        (designers.length() - 1).toString()).apply();
                sharedPreferences.edit().putString("category_names", categoryNames.deleteCharAt
                        (categoryNames.length() - 1).toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //plugins
        try {
            // All plugin entries go through one Editor, applied once at the end. If any element is
            // malformed, the exception skips the apply and none of this section's preference
            // writes land. Icon downloads already queued by cacheImage for earlier elements still
            // proceed.
            if (data.has("plugins")) {
                JSONArray plugins = data.getJSONArray("plugins");
                int size = plugins.length();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The set records which "plugin.<pkg>" keys belong to the current list. Entries
                // from an earlier reply whose pkg is no longer listed stay in the preferences but
                // drop out of this set.
                Set<String> keys = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject object = plugins.getJSONObject(i);
                    String name = object.getString("name");
                    String desc = object.getString("desc");
                    String url = object.getString("url");
                    String icon = object.getString("icon");
                    String pkg = object.getString("pkg");
                    boolean hide = object.getBoolean("hide");
                    String icon_key = "plugin.icon." + pkg;
                    // The icon is cached under "plugin.icon.<pkg>", and PluginEntity stores only
                    // that key rather than the icon URL.
                    cacheImage(icon_key, icon);
                    PluginEntity plugin = new PluginEntity(pkg, name, icon_key, url, desc, hide);
                    // The key depends only on pkg, so two elements with the same pkg leave one
                    // entry: the later element's value overwrites the earlier one, and the set
                    // holds the key once.
                    String key = "plugin." + pkg;
                    editor.putString(key, plugin.toString());
                    keys.add(key);
                }
                // An empty array still stores an empty "plugins" set, which clears the list.
                editor.putStringSet("plugins", keys).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //hotapp
        try {
            // Same scheme as plugins, with the "hotapp." and "hotapp.icon." prefixes, storing a
            // Hotapp's toString() per package under the "hotapp" key set.
            if (data.has("hotapp")) {
                JSONArray hotapps = data.getJSONArray("hotapp");
                int size = hotapps.length();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Set<String> keys = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject object = hotapps.getJSONObject(i);
                    String name = object.getString("name");
                    String desc = object.getString("desc");
                    String url = object.getString("url");
                    String icon = object.getString("icon");
                    String pkg = object.getString("pkg");
                    boolean hide = object.getBoolean("hide");
                    String icon_key = "hotapp.icon." + pkg;
                    cacheImage(icon_key, icon);
                    Hotapp hotapp = new Hotapp(name, desc, url, pkg, icon_key, hide);
                    String key = "hotapp." + pkg;
                    editor.putString(key, hotapp.toString());
                    keys.add(key);
                }
                editor.putStringSet("hotapp", keys).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //hotgame
        try {
            // Games reuse the Hotapp type, but under their own "hotgame." prefixes and the
            // "hotgame" key set, so they never collide with hotapp entries for the same package.
            if (data.has("hotgame")) {
                JSONArray hotgames = data.getJSONArray("hotgame");
                int size = hotgames.length();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Set<String> keys = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject object = hotgames.getJSONObject(i);
                    String name = object.getString("name");
                    String desc = object.getString("desc");
                    String url = object.getString("url");
                    String icon = object.getString("icon");
                    String pkg = object.getString("pkg");
                    boolean hide = object.getBoolean("hide");
                    String icon_key = "hotgame.icon." + pkg;
                    cacheImage(icon_key, icon);
                    Hotapp hotapp = new Hotapp(name, desc, url, pkg, icon_key, hide);
                    String key = "hotgame." + pkg;
                    editor.putString(key, hotapp.toString());
                    keys.add(key);
                }
                editor.putStringSet("hotgame", keys).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //hotgameviewpager
        try {
            // Pager entries only need url, icon and pkg; the Editor is applied once after the
            // loop, as in the plugins section.
            if (data.has("hotgameviewpager")) {
                JSONArray pages = data.getJSONArray("hotgameviewpager");
                int size = pages.length();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Set<String> keys = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject object = pages.getJSONObject(i);
                    String url = object.getString("url");
                    String icon = object.getString("icon");
                    String pkg = object.getString("pkg");
                    String icon_key = "hotgameview.icon." + pkg;
                    cacheImage(icon_key, icon);
                    // Name and description are passed as null and the hide flag as false, because
                    // pager items carry no such fields in the reply.
                    HotappViewPage hotapp = new HotappViewPage(null,null,url,pkg,icon_key, false);
                    String key = "hotgameview." + pkg;
                    editor.putString(key, hotapp.toString());
                    keys.add(key);
                }
                editor.putStringSet("hotgameviewpager", keys).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //hotappviewpager
        try {
            // Mirror of the hotgameviewpager section, under the "hotappview." prefixes and the
            // "hotappviewpager" key set.
            if (data.has("hotappviewpager")) {
                JSONArray pages = data.getJSONArray("hotappviewpager");
                int size = pages.length();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Set<String> keys = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject object = pages.getJSONObject(i);
                    String url = object.getString("url");
                    String icon = object.getString("icon");
                    String pkg = object.getString("pkg");
                    String icon_key = "hotappview.icon." + pkg;
                    cacheImage(icon_key, icon);
                    HotappViewPage hotapp = new HotappViewPage(null,null,url,pkg,icon_key, false);
                    String key = "hotappview." + pkg;
                    editor.putString(key, hotapp.toString());
                    keys.add(key);
                }
                editor.putStringSet("hotappviewpager", keys).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The Lisa, Oliver and Henry sections are identical apart from their target keys:
            // suffixes _one, _two and _three respectively.
            if (data.has("Lisa")) {
                JSONArray themes = data.getJSONArray("Lisa");
                int length = themes.length();
                sharedPreferences.edit();

                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();
                new StringBuilder();

                // The designer background and large icon are taken from the first element only. An
                // empty array makes getJSONObject(0) throw, so the whole section is skipped and
                // the stored pack keeps its earlier values.
                JSONObject custom = themes.getJSONObject(0);
                String designer_bac = custom.getString("designer_bac");
                String designer_icon_large = custom.getString("designer_icon_large");
                // Each element contributes a URL, trimmed at '&' as in the themes section, and a
                // preview, to two ';'-joined lists with matching indexes.
                for (int i = 0; i < length; i++) {
                    JSONObject object = themes.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1 , url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                }
                // The four design_*_one values are applied one at a time, so a later failure
                // cannot undo an earlier write.
                sharedPreferences.edit().putString("design_pack_one", builder.deleteCharAt
                        (builder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("design_prev_one", prevBuilder.deleteCharAt
                        (prevBuilder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("design_bac_designer_one", designer_bac).apply();
                sharedPreferences.edit().putString("design_large_icon_one", designer_icon_large).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same handling as the Lisa section, writing the design_*_two keys.
            if (data.has("Oliver")) {
                JSONArray themes = data.getJSONArray("Oliver");
                int length = themes.length();
                sharedPreferences.edit();

                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();
                JSONObject custom = themes.getJSONObject(0);
                String designer_bac = custom.getString("designer_bac");
                String designer_icon_large = custom.getString("designer_icon_large");
                for (int i = 0; i < length; i++) {
                    JSONObject object = themes.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1 , url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                }
                sharedPreferences.edit().putString("design_pack_two", builder.deleteCharAt
                        (builder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("design_prev_two", prevBuilder.deleteCharAt
                        (prevBuilder.length() - 1).toString()).apply();
                sharedPreferences.edit().putString("design_bac_designer_two", designer_bac).apply();
                sharedPreferences.edit().putString("design_large_icon_two", designer_icon_large).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same handling as the Lisa section, writing the design_*_three keys.
            if (data.has("Henry")) {
                JSONArray themes = data.getJSONArray("Henry");
                int length = themes.length();
                sharedPreferences.edit();

                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();

                JSONObject custom = themes.getJSONObject(0);
                String designer_bac = custom.getString("designer_bac");
                String designer_icon_large = custom.getString("designer_icon_large");

                for (int i = 0; i < length; i++) {

                    JSONObject object = themes.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1 , url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                }
                sharedPreferences.edit().putString("design_pack_three", builder.deleteCharAt
                        (builder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("design_prev_three", prevBuilder.deleteCharAt
                        (prevBuilder.length() - 1).toString()).apply();
                sharedPreferences.edit().putString("design_bac_designer_three", designer_bac).apply();
                sharedPreferences.edit().putString("design_large_icon_three", designer_icon_large).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only URL and preview lists are built here, with no designer fields. An empty array
            // reaches deleteCharAt(-1), which throws and leaves the previous banner values in
            // place.
            if (data.has("Classic")) {
                JSONArray classic = data.getJSONArray("Classic");
                int length = classic.length();
                sharedPreferences.edit();

                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();

                for (int i = 0; i < length; i++) {

                    JSONObject object = classic.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1 , url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                }
                // The preview key is spelled "new_theme_banner_on_prev", so any code reading it
                // must use exactly that name.
                sharedPreferences.edit().putString("new_theme_banner_one_url", builder.deleteCharAt
                        (builder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("new_theme_banner_on_prev", prevBuilder.deleteCharAt
                        (prevBuilder.length() - 1).toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same handling as the Classic section, writing the new_theme_banner_two_* keys.
            if (data.has("Beauty")) {
                JSONArray beauty = data.getJSONArray("Beauty");
                int length = beauty.length();
                sharedPreferences.edit();

                StringBuilder builder = new StringBuilder();
                StringBuilder prevBuilder = new StringBuilder();

                for (int i = 0; i < length; i++) {

                    JSONObject object = beauty.getJSONObject(i);
                    String url = object.getString("url");
                    String prev = object.getString("prev");
                    if (url.contains("&")) {
                        url = url.substring(url.indexOf("c") + 1 , url.indexOf("&"));
                        url = "c" + url;
                    }
                    builder.append(url).append(";");
                    prevBuilder.append(prev).append(";");
                }
                sharedPreferences.edit().putString("new_theme_banner_two_url", builder.deleteCharAt
                        (builder.length() - 1)
                        .toString()).apply();
                sharedPreferences.edit().putString("new_theme_banner_two_prev", prevBuilder.deleteCharAt
                        (prevBuilder.length() - 1).toString()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ads
        try {
            if (data.has("ads")) {
                JSONObject daily = data.getJSONObject("ads");
                // Installed builds newer than the server's versionCode turn the daily offer off
                // and skip the rest. For example, local 41 against server 40 disables it, while
                // local 41 against server 41 takes the else branch.
                if (localVersionCode > daily.getInt("versionCode")) {
                    Preference.setDaily(false);
                } else {
                    Preference.setDaily(daily.getBoolean("hasUpgrade"));
                    String url = daily.getString("url");
                    // The equality test runs before setDailyUrl, so it compares the new URL with
                    // the previously stored one. Only after that is the stored URL replaced.
                    Preference.setUpgrade(url.equals(Preference.getDailyUrl()));
                    Preference.setDailyUrl(url);
                    // Both images go through cacheImage, so they are downloaded only when the URL
                    // changed or the cached file is missing or empty.
                    cacheImage("DAILY_ICON_CACHE_KEY", daily.getString("icon"));
                    cacheImage("DAILY_IMAGE_CACHE_KEY", daily.getString("image"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // notifitheme
        try {
            // The three notification strings are applied one by one. If "notides" is missing,
            // "nottitle" has already been saved by then.
            if (data.has("notifitheme")) {
                JSONObject noti=data.getJSONObject("notifitheme");
                SharedPreferences pref=Preference.getPrefs();
                String title = noti.getString("nottitle");
                pref.edit().putString("nottitle",title).apply();
                String des = noti.getString("notides");
                pref.edit().putString("notides",des).apply();
                String pkg=noti.getString("notpcak");
                pref.edit().putString("notpcak",pkg).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Parsing runs on the calling thread with this object as the cache handler, while
            // applying the result is posted to the main looper. Applying therefore happens after
            // this method returns, not during it.
            AdConfig.parseConfig(data, this);
            new Handler(Looper.getMainLooper()).post(new ApplyAdConfigTask(this));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Decides per key whether the image at url has to be fetched. The preference under the same
     * key is read as the URL of the cached copy, and the file Configure.iosLockDir + key as the
     * cached copy itself.
     */
    @Override
    public void cacheImage(final String key, final String url) {
        // Keys that would place the file outside Configure.iosLockDir itself, such as "a/b" or
        // "../x", are logged and ignored, so nothing is deleted or downloaded for them.
        if (!isInCacheDir(new File(Configure.iosLockDir + key))) {
            Log.e("haha", "invalid cache key: " + key);
            return;
        }
        SharedPreferences pref = Preference.getPrefs();
        boolean download = false;
        // Four cases: no entry means download. Same URL with a present, non-empty file means skip.
        // Same URL with a missing or zero-length file means download. Different URL means delete
        // the old file, then download.
        if (pref.contains(key)) {
            String cachedUrl = pref.getString(key, "");
            File file = new File(Configure.iosLockDir + key);
            if (url.equals(cachedUrl)) {
                if (!file.exists() || file.length() <= 0) {
                    download = true;
                } else {
                    download = false;
                }
            } else {
                // The stale file is removed before the new request is queued, so until the
                // download finishes the key has no file at all rather than the old image.
                file.delete();
                download = true;
            }
        } else {
            download = true;
        }
        if (download) {
            Log.e("haha", "addcache: " + key + " url: " + url);
            // The download is not done here: a QueueEvent wrapping the request is posted to the
            // default EventBus, and whichever subscriber handles QueueEvent runs it.
            ImageCacheRequest request = new ImageCacheRequest(this, url, key);
            EventBus.getDefault().post(new QueueEvent(request));
        }
    }

    /**
     * True only when the file's canonical parent directory equals the canonical cache directory.
     * Symlinks and "." or ".." segments are resolved before the comparison.
     */
    private static boolean isInCacheDir(File file) {
        try {
            // Appending "x" and taking the parent yields the directory itself in canonical form.
            // Like the key concatenation in cacheImage, this relies on Configure.iosLockDir ending
            // with a path separator.
            File base = new File(Configure.iosLockDir + "x").getCanonicalFile().getParentFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base != null && base.equals(parent);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the cache directory, so cacheImage
            // rejects the key.
            return false;
        }
    }

    /**
     * Requests the same endpoint as startPeriodicUpdate, but directly rather than through a
     * Handler, and the reply goes to VersionCheckCallback with the given listener instead of
     * ServerDataCallback.
     */
    public static void checkNewVersion(final Context context, final NewVersionCheckResultListener
            listener) {
        Http.request(new VersionCheckCallback(context, listener),
                System.getProperty("applock.server", "http://api.server.example") + "/api/data?v_api=1&package=com.valvatec.security.applock.lite");
    }

    /**
     * Receives the outcome of checkNewVersion through the VersionCheckCallback it is handed to. It
     * has one method for a newer version, carrying a description string, and one for none.
     */
    public interface NewVersionCheckResultListener {
        void onNewVersion(String desc);

        void onNoNewVersion();
    }
}
