/*
 * Defines the page table's name, columns and schema, and creates or rebuilds the table when the
 * database is created or upgraded.
 */
package com.velrivio.banner_system.database.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class PageTable {

    public static final String TABLE_NAME = "page";

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE " + TABLE_NAME + " (");
        // INTEGER PRIMARY KEY makes _ID an alias of SQLite's rowid, so an insert that omits it, as
        // PageDao.save does, gets a new id assigned.
        builder.append(PageColumns._ID + " INTEGER PRIMARY KEY, ");
        builder.append(PageColumns.ORIENTATION + " INTEGER, ");
        builder.append(PageColumns.BANNER_TYPE + " TEXT, ");
        builder.append(PageColumns.LAYOUT_TYPE + " TEXT, ");
        builder.append(PageColumns.PAGE_ID + " INTEGER, ");
        builder.append(PageColumns.PAGE_NAME + " TEXT, ");
        builder.append(PageColumns.LAYOUT_FORMAT + " INTEGER, ");
        builder.append(PageColumns.LOCATION + " INTEGER");
        builder.append(");");
        db.execSQL(builder.toString());
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, whatever the old and new versions, drops the table with all stored pages
        // and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /*
    * there is default _id column in table
    * */
    public static class PageColumns implements BaseColumns {
        /**
         * These names are used both in the schema above and in the SQL that PageDao builds, so
         * they must stay in step.
         */
        public static final String ORIENTATION = "c_orientation";
        public static final String BANNER_TYPE = "c_banner_type";
        public static final String LAYOUT_TYPE = "c_layout_type";
        public static final String PAGE_ID = "c_page_id";
        public static final String PAGE_NAME = "c_page_name";
        public static final String LAYOUT_FORMAT = "c_layout_format";
        public static final String LOCATION = "c_location";
    }
}
