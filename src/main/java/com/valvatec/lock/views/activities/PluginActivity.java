/*
 * Lists the plugins recorded in shared preferences, installed ones first, and lets the user
 * download, launch or uninstall each. onCreate sets the layout, binds the views and calls
 * setupViews, which fills the list with refreshPlugins and then sets an adapter that reads the
 * plugins field. Row and button clicks come back through downloadPlugin, launchPlugin and the
 * holder's uninstall request, whose successful result calls refreshPlugins again. refreshPlugins
 * rebuilds plugins in place, so the adapter and holders see the new contents.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.data.plugin.Plugin;
import com.valvatec.lock.BaseActivity;
import com.valvatec.security.applock.lite.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PluginActivity extends BaseActivity {
    @Bind(R.id.plugin_list_view)
    ListView pluginListView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shared by the adapter and every row holder and filled only by refreshPlugins; it is never
     * replaced, only cleared and refilled.
     */
    ArrayList<Plugin> plugins = new ArrayList<Plugin>();

    /**
     * A row tap launches an installed plugin and opens the download link for any other; an
     * out-of-range position or any exception from those calls is printed and ignored.
     */
    @OnItemClick(R.id.plugin_list_view)
    public void onPluginItemClicked(int position) {
        try {
            Plugin item = plugins.get(position);
            if (item.installed) {
                launchPlugin(item);
            } else {
                downloadPlugin(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadPlugin(Plugin plugin) {
        Utils.openUrl(this, plugin.downloadUrl);
    }

    /**
     * Plugins marked usesPluginStart are reached through the custom action, limited by setPackage
     * to the plugin itself, rather than through the launcher intent; refreshPlugins disables their
     * MainActivity component.
     */
    public void launchPlugin(Plugin plugin) {
        Intent startPluginIntent;
        if (plugin.usesPluginStart) {
            startPluginIntent = new Intent("com.valvatec.intent.pluginStart").addCategory(Intent.CATEGORY_DEFAULT);
            startPluginIntent.setPackage(plugin.packageName);
        } else {
            // getLaunchIntentForPackage returns null when the package has no launcher activity;
            // such a plugin is not started.
            startPluginIntent = getPackageManager().getLaunchIntentForPackage(plugin.packageName);
        }
        if (startPluginIntent != null) {
            startActivity(startPluginIntent);
        }
    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to BaseActivity; for code 2, any result other than RESULT_OK
        // leaves the list unchanged.
        switch (requestCode) {
            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshPlugins();
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int id = item.getItemId();
        // The toolbar's up arrow, enabled in setupViews, acts as back.
        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Does nothing until the views are bound. Plugins whose package getPackageInfo finds go to the
     * installed group and the rest to the uninstalled group; plugins is refilled installed first,
     * each group in the set's iteration order. Example: stored A installed, B not, C installed
     * gives A, C, B.
     */
    public void refreshPlugins() {
        if (pluginListView != null) {
            final SharedPreferences prefs = Preference.getPrefs();
            // The "plugins" set holds the keys ("plugin." + package) of the stored plugin
            // entries. Keys with no entry are skipped.
            final Set<String> pluginIds = prefs.getStringSet("plugins", new HashSet<String>());
            ArrayList<Plugin> uninstalledPlugins = new ArrayList<>();
            ArrayList<Plugin> installedPlugins = new ArrayList<>();
            final PackageManager pm = getPackageManager();
            // With no stored set, the loop runs zero times and the list is cleared to empty.
            for (final String key : pluginIds) {
                final String pluginString = prefs.getString(key, null);
                if (pluginString == null) {
                    continue;
                }
                final Plugin plugin = Plugin.fromStored(pluginString);
                // The stored iconPath is relative to Configure.iosLockDir. It is prefixed on a
                // freshly parsed plugin, so it never gets the prefix twice.
                plugin.iconPath = Configure.iosLockDir + plugin.iconPath;
                try {
                    final String packageName = plugin.packageName;
                    // getPackageInfo throws when the package is not installed, which sends the
                    // plugin to the uninstalled group. A failed component change does not: the
                    // plugin is installed all the same.
                    pm.getPackageInfo(plugin.packageName, 0);
                    plugin.installed = true;
                    if (plugin.usesPluginStart) {
                        // Disable the plugin's own MainActivity component
                        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
                        try {
                            int state = pm.getComponentEnabledSetting(component);
                            // Writing only when the state differs avoids a change on every
                            // refresh; DONT_KILL_APP keeps the plugin's process alive while its
                            // component changes.
                            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            }
                        } catch (Exception ignored) {
                            // e.g. no right over another package's components: the entry stays on
                        }
                    }
                    installedPlugins.add(plugin);
                } catch (Exception e) {
                    plugin.installed = false;
                    uninstalledPlugins.add(plugin);
                }
            }
            plugins.clear();
            plugins.addAll(installedPlugins);
            plugins.addAll(uninstalledPlugins);
            // The first call, from setupViews, comes before the adapter is set, so getAdapter
            // gives null and the call's exception is swallowed; the adapter reads the filled list
            // once it is set.
            try {
                ((BaseAdapter) pluginListView.getAdapter()).notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_list);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * refreshPlugins runs before setAdapter, so the adapter's first count already includes every
     * stored plugin found.
     */
    protected void setupViews() {
        toolbar.setTitle(R.string.plugin);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        refreshPlugins();
        pluginListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return plugins.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId are not relied on; row taps pass only the position to
                // onPluginItemClicked.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled convertView already carries its holder as its tag; only new rows are
                // inflated and bound.
                PluginActivity$PluginViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(PluginActivity.this).inflate(R.layout.plugin_list_it, parent, false);
                    holder = new PluginActivity$PluginViewHolder(PluginActivity.this, convertView);
                    AutoUtils.a(convertView);
                } else {
                    holder = (PluginActivity$PluginViewHolder) convertView.getTag();
                }
                final Plugin item = plugins.get(position);
                holder.icon.setImageURI(Uri.parse(item.iconPath));
                holder.name.setText(item.name);
                holder.desc.setText(item.description);
                // Installed rows show launch and uninstall, others only download. Only visible
                // buttons get the current position as their tag, and a GONE view takes no clicks,
                // so a hidden button's old tag is never used.
                if (item.installed) {
                    holder.download.setVisibility(View.GONE);
                    holder.start.setVisibility(View.VISIBLE);
                    holder.start.setTag(position);
                    holder.uninstall.setVisibility(View.VISIBLE);
                    holder.uninstall.setTag(position);
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                    holder.download.setTag(position);
                    holder.start.setVisibility(View.GONE);
                    holder.uninstall.setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        });
    }
}
