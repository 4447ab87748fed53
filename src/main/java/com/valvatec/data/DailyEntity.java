package com.valvatec.data;

/**
 * The lock screen's gift icons: whether the right one shows, whether it is new, and the cache keys
 * of both icon files.
 */
public class DailyEntity {
    public boolean enabled;
    public boolean isNew;
    public String icon;
    public String persistentIcon;
}
