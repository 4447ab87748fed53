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
    public static Plugin fromStored(String stored) {
        String[] fields = stored.split(Pattern.quote("@#$"), -1);
        Plugin plugin = new Plugin();
        plugin.packageName = fields[0];
        plugin.name = fields[1];
        plugin.iconPath = fields[2];
        plugin.description = fields[3];
        plugin.downloadUrl = fields[4];
        plugin.usesPluginStart = Boolean.parseBoolean(fields[5]);
        return plugin;
    }
}
