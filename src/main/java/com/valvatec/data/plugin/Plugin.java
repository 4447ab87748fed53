package com.valvatec.data.plugin;

import java.util.regex.Pattern;

/**
 * A plugin as the plugins screen lists it.
 */
public class Plugin {
    public String packageName, name, description, downloadUrl, iconPath;
    public boolean installed, usesPluginStart;

    /**
     * Reads the entry ServerAPI stores for a plugin (PluginEntity.toString(): package, name, icon
     * cache key, description, download URL and the server's "hide" flag, joined by "@#$"). A
     * hidden plugin has no launcher entry of its own and is started through the plugin action.
     */
    public static Plugin fromJson(String stored) {
        String[] f = stored.split(Pattern.quote("@#$"), -1);
        Plugin plugin = new Plugin();
        plugin.packageName = f[0];
        plugin.name = f[1];
        plugin.iconPath = f[2];
        plugin.description = f[3];
        plugin.downloadUrl = f[4];
        plugin.usesPluginStart = Boolean.parseBoolean(f[5]);
        return plugin;
    }
}
