/*
 * Copies settings, lock profiles and history from the legacy stores into the current ones at most
 * once. migrate checks a flag in SafeDB. If the flag is unset and the legacy store has a version
 * key, it copies preferences, then profiles, then history. Whenever the flag was unset it sets it
 * afterwards. If a step throws, the flag stays unset and the copy is tried again on the next call.
 */
package com.valvatec.lock.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.valvatec.common.SafeDB;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.data.media.History;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.legacy.db.ProfileDBHelper;
import com.valvatec.lock.legacy.db.ProfileDBHelper.ProfileEntry;

import java.util.ArrayList;
import java.util.HashMap;

public class MigrateApi {

    public static void migrate(Context ctx) {

        boolean migrated = SafeDB.getInstance().getBoolean("migrated", false);
        // A missing version key, or a legacy file that failed to load, reads as -1 and skips the
        // copy.
        boolean legacyDBExists = SafeDBLegacy.getInstance().getInt("version", -1) != -1;
        if(!migrated){
            if(legacyDBExists) {
                // Some flags come from this shared preferences file and the rest from the legacy
                // key store; each read has a default that applies when the key is absent.
                SharedPreferences trigger = ctx.getSharedPreferences("cf", Context.MODE_MULTI_PROCESS);
                migratePreferences(trigger);
                migrateProfiles(ctx);
                migrateHistory();
            }
            SafeDB.getInstance().putBoolean("migrated", true);

        }
    }

    private static void migratePreferences(SharedPreferences trigger) {
        SafeDBLegacy db = SafeDBLegacy.getInstance();
        final boolean isNormal = db.getBoolean("nor", false);

        // A nonzero stored value for this key gives fake key 1; otherwise it gives 2.
        Preference.setFakeKey(isNormal ? 1 : 2);
        Preference.setConfigValue(1, db.getString("pp", ""));
        Preference.setConfigValue(2, db.getString("pg", ""));
        Preference.fakeInt.setValue(db.getInt("fake", 0));
        Preference.setFakeKeyEnabled(trigger.getBoolean("fetch_intruder", true));
        Preference.setBriefSlot(trigger.getInt("brief_slot", 0));
        Preference.setIntruderAlert(trigger.getBoolean("lock_new", true));
        Preference.setKeyRecorded(trigger.getBoolean("random", false));
        Preference.setHideProfile(trigger.getBoolean("hide_path", false));
    }

    private static void migrateProfiles(Context ctx) {
        SafeDBLegacy db = SafeDBLegacy.getInstance();
        // The active profile is found by id for its app list but matched by name when skipping it
        // below, so any other legacy profile with the same name is not copied.
        long id = db.getLong("active_profile_id",1);
        String name = db.getString("active_profile", "Default");

        SQLiteDatabase legacyDB = ProfileDBHelper.getInstance(ctx).getReadableDatabase();
        HashMap<String, Boolean> activeApps = ProfileEntry.getProfileApps(legacyDB, id);

        // migrate active profile to new DB
        final ModeEntity profile = new ModeEntity(name);
        profile.getLockedApps().putAll(activeApps);
        ModeAPI api = ModeAPI.getInstance();
        api.addMode(profile);
        // The copied active profile becomes the active mode; all other profiles are added as
        // inactive modes.
        api.setActiveMode(profile);

        ArrayList<ProfileEntry> profiles = ProfileEntry.listProfiles(legacyDB);
        for(ProfileEntry entry : profiles){
            if(!entry.profileName.equals(name)){
                final ModeEntity otherProfile = new ModeEntity(entry.profileName);
                HashMap<String, Boolean> apps = ProfileEntry.getProfileApps(legacyDB, entry.id);
                otherProfile.getLockedApps().putAll(apps);
                api.addMode(otherProfile);
            }
        }

    }

    private static void  migrateHistory(){
        if(HistoryLegacy.isEnabled()){
            final History archiveHistory = History.getArchive();
            final History activeHistory = History.getInstance(true);
            // Both targets are emptied first, so the migrated records replace what they held
            // instead of adding to it.
            archiveHistory.clear();
            activeHistory.clear();
            HistoryLegacy.walk(new WalkHistory() {
                @Override
                public void onEntry(int type, String pkg) {
                    // Type 2 goes to the archive, types 0 and 1 go to the active history, and any
                    // other type is dropped.
                    switch (type){
                        case 2:
                            archiveHistory.add(type, pkg);
                            break;
                        case 0:
                        case 1:
                            activeHistory.add(type, pkg);
                    }
                }
                @Override
                public void onEnd() {
                    // Also runs after a read error, so records read before the error are still
                    // saved.
                    archiveHistory.save();
                    activeHistory.save();
                }
            });
        }
    }
}
