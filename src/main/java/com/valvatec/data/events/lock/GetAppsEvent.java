package com.valvatec.data.events.lock;

import java.util.ArrayList;

/**
 * Posted on "get_app_done": the apps in three groups (social, system, other apps), each an
 * ArrayList of AppEntity.
 */
public class GetAppsEvent {
    public final ArrayList apps;

    public GetAppsEvent(ArrayList apps) {
        this.apps = apps;
    }
}
