/*
 * Wraps a SQLite file named _PROFILES_ in a single shared helper and reads app profiles from it
 * through static methods that take an open database. Profile names live in the app_profiles table,
 * and each profile's apps live in a separate table named from its id. Neither callback creates or
 * migrates tables, so both readers treat a missing table as empty instead of failing.
 */
package com.valvatec.lock.legacy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileDBHelper extends SQLiteOpenHelper {

    private static ProfileDBHelper instance;

    /**
     * Synchronized so that concurrent first calls build only one helper. The application context
     * is kept so that the long-lived instance does not hold on to the caller's context.
     */
    public synchronized static ProfileDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileDBHelper(context.getApplicationContext(), "_PROFILES_", null, 1);
            // Opens the database at once, creating the file at version 1 if it is absent, instead
            // of waiting for the first query.
            instance.getReadableDatabase();
        }
        return instance;
    }

    public ProfileDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Left empty: no tables are created here, which is why the readers below catch errors for
     * missing tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Holds one app_profiles row and the static queries that read profiles and their apps.
     */
    public static class ProfileEntry {

        public long id;
        public String profileName;

        /**
         * Returns every row of app_profiles as entries, sorted by profile_name. An empty or missing
         * table gives an empty list, and the cursor is closed before returning.
         */
        public static ArrayList listProfiles(SQLiteDatabase db) {
            ArrayList list = new ArrayList();
            Cursor cursor;
            try {
                // The projection order fixes the column indexes used below: 0 is _id and 1 is
                // profile_name.
                cursor = db.query("app_profiles",
                        new String[]{"_id", "profile_name"},
                        null, null, null, null, "profile_name");
            } catch (SQLiteException e) {
                return list;
            }
            // moveToFirst is false for an empty result, so the loop is skipped and the list stays
            // empty.
            if (cursor.moveToFirst()) {
                do {
                    ProfileEntry entry = new ProfileEntry();
                    entry.id = cursor.getLong(0);
                    entry.profileName = cursor.getString(1);
                    list.add(entry);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        }

        /**
         * Maps each app stored in the profile's own table to true. Any failure, such as a missing
         * table (a profile with no apps), returns an empty map.
         */
        public static HashMap getProfileApps(SQLiteDatabase db, long id) {
            HashMap<String, Boolean> apps;
            try {
                apps = new HashMap<>();
                // The table name comes from the id, so id 7 reads table profile_7.
                Cursor cursor = db.query(ProfileEntry.getTableName(id),
                        new String[]{"app"}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        apps.put(cursor.getString(0), true);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                // A new map replaces any partial one, so a failure part way through still returns
                // an empty map.
                apps = new HashMap<>();
            }

            return apps;
        }

        /**
         * Builds the per-profile table name by appending the id, for example 12 gives profile_12.
         */
        public static String getTableName(long id) {
            return "profile_" + id;
        }
    }
}
