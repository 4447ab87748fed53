package com.valvatec.lock.legacy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProfileDBHelper extends SQLiteOpenHelper {

    private static ProfileDBHelper instance;

    /**
     * Lazily creates one shared helper on the application context, so it never holds an activity.
     * It is opened once here, and synchronized so two threads never build two helpers.
     */
    public synchronized static ProfileDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileDBHelper(context.getApplicationContext(), "_PROFILES_", null, 1);
            instance.getReadableDatabase();
        }
        return instance;
    }

    public ProfileDBHelper(Context context, String n, SQLiteDatabase.CursorFactory f, int v) {
        super(context, n, f, v);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
