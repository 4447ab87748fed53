package com.valvatec.data.lock;

/**
 * An app of the lock list, with its lock state in the mode it was loaded for.
 */
public class AppEntity {
    public String packageName;
    public String appName;
    public boolean locked;

    public AppEntity(String packageName, String appName, boolean locked) {
        this.packageName = packageName;
        this.appName = appName;
        this.locked = locked;
    }
}
