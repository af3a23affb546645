/*
 * Defines the page_banner link table and its DDL; OpenHelper creates it after the tables it
 * references and drops it before them.
 */
package com.velrivio.banner_system.database.data;

import android.database.sqlite.SQLiteDatabase;

public final class PageBannerTable {

    public static final String TABLE_NAME = "page_banner";

    public static void onCreate(SQLiteDatabase db) {

        // The composite primary key allows each page and banner pair only once, and both ids are
        // NOT NULL. The page reference names the page table and its _id as literal text rather
        // than through constants.
        final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
                + PageBannerColumns.PAGE_ID + " INTEGER NOT NULL, "
                + PageBannerColumns.BANNER_ID + " INTEGER NOT NULL, "
                + "FOREIGN KEY(" + PageBannerColumns.PAGE_ID + ") REFERENCES page(_id), "
                + "FOREIGN KEY(" + PageBannerColumns.BANNER_ID + ") REFERENCES " + BannerTable.TABLE_NAME + "(" + BannerTable.BannerColumns._ID + ") , "
                + "PRIMARY KEY ( " + PageBannerColumns.PAGE_ID + ", " + PageBannerColumns.BANNER_ID + ")" + ");";

        db.execSQL(CREATE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all existing data and recreates the table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public static class PageBannerColumns {

        public static final String PAGE_ID = "page_id";
        public static final String BANNER_ID = "banner_id";
    }

}
