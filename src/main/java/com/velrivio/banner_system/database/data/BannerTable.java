/*
 * Defines the banner table: its name, the column names that other classes build SQL from, and the
 * DDL to create it or rebuild it on upgrade.
 */
package com.velrivio.banner_system.database.data;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class BannerTable {

    public static final String TABLE_NAME = "banner";

    /**
     * Runs from OpenHelper.onCreate before the page_banner table is created, since that table
     * references this table's _id.
     */
    public static void onCreate(SQLiteDatabase db) {

        // _id comes from BaseColumns; as INTEGER PRIMARY KEY it aliases the SQLite rowid, so an
        // insert that leaves it out, as BannerDao.save does, gets a new id assigned.
        final String CREATE = "CREATE TABLE " + TABLE_NAME + " ("
                + BannerColumns._ID + " INTEGER PRIMARY KEY, "
                + BannerColumns.TYPE + " TEXT, "
                + BannerColumns.BANNER_ID + " INTEGER, "
                + BannerColumns.FILE_PATH + " TEXT, "
                + BannerColumns.TARGET_LINK + " TEXT, "
                + BannerColumns.PACKAGE_NAME +  " TEXT, "
                + BannerColumns.ORDER +  " INTEGER, "
                + BannerColumns.LOCATION +  " INTEGER, "
                + BannerColumns.LOCAL_PATH + " TEXT, "
                + BannerColumns.LOCAL_EXIST + " INTEGER, "
                + BannerColumns.LEFT_SIDE + " INTEGER, "
                + BannerColumns.LANGUAGE + " TEXT" + ");";

        db.execSQL(CREATE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all existing data and recreates the table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    /**
     * Column names used by the DDL, BannerDao and the join in PageBannerDao; none of them collides
     * with page_banner's column names, which lets that join use them unqualified.
     */
    public static class BannerColumns implements BaseColumns {

        public static final String TYPE = "c_type";
        public static final String BANNER_ID = "c_banner_id";
        public static final String FILE_PATH = "c_file_path";
        public static final String TARGET_LINK = "c_target_link";
        public static final String PACKAGE_NAME = "c_package_name";
        public static final String ORDER = "c_order";
        public static final String LOCATION = "c_location";
        public static final String LOCAL_PATH = "c_local_path";
        public static final String LOCAL_EXIST = "c_local_exist";
        public static final String LEFT_SIDE = "c_left_side";
        public static final String LANGUAGE = "c_language";
    }

}
