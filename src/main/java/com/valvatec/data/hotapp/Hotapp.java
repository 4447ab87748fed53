package com.valvatec.data.hotapp;

import com.valvatec.data.PluginEntity;

/**
 * A recommended app from the server data, stored in the same form as a plugin.
 */
public class Hotapp extends PluginEntity {
    public Hotapp(String name, String desc, String url, String pkg, String iconKey, boolean hide) {
        super(pkg, name, iconKey, url, desc, hide);
    }
}
