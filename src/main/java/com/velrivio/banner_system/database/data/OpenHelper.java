/*
 * Creates the three tables on first open and rebuilds them when the version changes. Banner and
 * page are created before page_banner, which references both, and an upgrade drops page_banner
 * first. Every upgrade discards all stored data.
 */
package com.velrivio.banner_system.database.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which wipes all three tables.
     */
    private static final int DATABASE_VERSION = 1;

    private Context context;

    OpenHelper(Context context) {
        super(context, DataConstants.DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BannerTable.onCreate(db);
        PageTable.onCreate(db);
        PageBannerTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PageBannerTable.onUpgrade(db, oldVersion, newVersion);
        PageTable.onUpgrade(db, oldVersion, newVersion);
        BannerTable.onUpgrade(db, oldVersion, newVersion);
    }
}
