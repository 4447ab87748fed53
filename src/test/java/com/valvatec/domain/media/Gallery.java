/*
 * Acts as the device's media provider in tests. install registers it under the media authority.
 * add writes a real file under external storage's DCIM folder and inserts its row through the
 * content resolver, and paths reads the _data column back. Rows live in an SQLite database made in
 * onCreate with one table per media type, and each provider call maps its URI to a table and
 * passes straight to that database.
 */
package com.valvatec.domain.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The device's gallery for tests: real files under external storage and their rows in a media
 * store ("media" authority, tables images and video, as the system's provider keeps them).
 */
public class Gallery extends ContentProvider {
    /**
     * Made in onCreate; SQLiteDatabase.create(null) keeps it only in memory, so nothing is written
     * to disk.
     */
    private SQLiteDatabase db;

    /** Registers a new, empty media store. */
    public static void install() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG (or, for a video, a few bytes) and adds its row. */
    public static File add(String bucket, String name, boolean video) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        // The mkdirs result is not checked, since the folder may already exist from an earlier add
        // to the same bucket.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (video) {
                out.write(("video " + name).getBytes("UTF-8"));
            } else {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // OR-ing in 0xff000000 forces full alpha while the name's hash gives the RGB, so
                // photos with different names usually get different colours and so different
                // bytes.
                bitmap.eraseColor(0xff000000 | name.hashCode());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // bucket_id is the folder path's hash as text, so every file added to the same bucket
        // shares it.
        values.put("bucket_id", String.valueOf(dir.getPath().hashCode()));
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri(video), values);
        return file;
    }

    /** The paths the media store lists. */
    public static ArrayList<String> paths(boolean video) {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri(video), new String[]{"_data"}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    static Uri uri(boolean video) {
        return video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT)");
        }
        return true;
    }

    private static String table(Uri uri) {
        // For EXTERNAL_CONTENT_URI the segments are external/images/media or external/video/media,
        // so index 1 picks the matching table created in onCreate.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the id that db.insert gives the new row to the URI, the form a media store's
        // insert returns.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
