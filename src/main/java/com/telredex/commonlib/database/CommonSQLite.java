/*
 * One SQLiteOpenHelper, kept in a static field, for the database common.db, whose single table
 * holds the app list as rows of package id and icon file name. getInstance returns null until init
 * has run, and calling init again replaces the helper. saveAdApps replaces every row inside a
 * transaction and getAdApps reads them back in insertion order.
 */
package com.telredex.commonlib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telredex.commonlib.model.AppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the publisher's app list that CommonApp loads. init must run before getInstance.
 */
public class CommonSQLite extends SQLiteOpenHelper {
    private static final String DB_NAME = "common.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_AD_APPS = "ad_apps";
    private static final String COLUMN_PACKAGE_ID = "package_id";
    private static final String COLUMN_IMAGE_PATH = "image_path";

    private static CommonSQLite instance;

    private CommonSQLite(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void init(Context context) {
        // The application context keeps the static helper from holding on to an activity.
        instance = new CommonSQLite(context.getApplicationContext());
    }

    public static CommonSQLite getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so duplicate package ids give duplicate rows.
        db.execSQL("CREATE TABLE " + TABLE_AD_APPS + " (" + COLUMN_PACKAGE_ID + " TEXT NOT NULL, "
                + COLUMN_IMAGE_PATH + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AppAd> getAdApps() {
        List<AppAd> apps = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_AD_APPS,
                new String[]{COLUMN_PACKAGE_ID, COLUMN_IMAGE_PATH}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order above.
                apps.add(new AppAd(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    /**
     * Puts the given list in place of the stored one, in one transaction.
     */
    public void saveAdApps(List<AppAd> apps) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_AD_APPS, null, null);
            for (AppAd app : apps) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_PACKAGE_ID, app.packageId);
                values.put(COLUMN_IMAGE_PATH, app.imagePath);
                db.insert(TABLE_AD_APPS, null, values);
            }
            // Without this mark, endTransaction rolls back, so an exception in the loop keeps the
            // old list.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
