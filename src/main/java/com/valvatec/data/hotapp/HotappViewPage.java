package com.valvatec.data.hotapp;

/**
 * One page of a recommended-apps pager from the server data.
 */
public class HotappViewPage extends Hotapp {
    public HotappViewPage(String name, String desc, String url, String pkg, String iconKey, boolean hide) {
        super(name, desc, url, pkg, iconKey, hide);
    }
}
