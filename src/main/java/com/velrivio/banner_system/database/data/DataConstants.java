/*
 * Holds the file name under which OpenHelper opens the SQLite database.
 */
package com.velrivio.banner_system.database.data;

public class DataConstants {

    public static final String DATABASE_NAME = "banners.db";

    private DataConstants() {}
}
