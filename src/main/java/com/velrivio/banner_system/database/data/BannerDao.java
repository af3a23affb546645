/*
 * Maps Banner objects to rows of the banner table and back. The caller hands in one
 * SQLiteDatabase, and the constructor compiles a single insert statement from it, which save
 * rebinds on each call instead of building new SQL. Reads share one column order, and
 * buildBannerFromCursor depends on that order by position. Each read opens a Cursor and closes it
 * before returning, and the find methods first look up a row _id and then load the full row
 * through getFromId.
 */
package com.velrivio.banner_system.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velrivio.banner_system.database.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerDao implements Dao<Banner> {

    private static final String TAG = "BannerSystem";

    /**
     * Column order here fixes the 1-based bind indexes used in save, from TYPE at 1 to LANGUAGE at
     * 11; adding a column means adding a placeholder and shifting the binds to match.
     */
    private static final String INSERT = "insert into " + BannerTable.TABLE_NAME + "(" +
            BannerTable.BannerColumns.TYPE + ", " +
            BannerTable.BannerColumns.BANNER_ID + ", " +
            BannerTable.BannerColumns.FILE_PATH + ", " +
            BannerTable.BannerColumns.TARGET_LINK + ", " +
            BannerTable.BannerColumns.PACKAGE_NAME + ", " +
            BannerTable.BannerColumns.ORDER + ", " +
            BannerTable.BannerColumns.LOCATION + ", " +
            BannerTable.BannerColumns.LOCAL_PATH + ", " +
            BannerTable.BannerColumns.LOCAL_EXIST + ", " +
            BannerTable.BannerColumns.LEFT_SIDE + ", " +
            BannerTable.BannerColumns.LANGUAGE + ")" + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase db;

    /**
     * Shared by every save call; its bindings stay set from one call to the next until they are
     * cleared.
     */
    private SQLiteStatement insertStatement;

    public BannerDao(SQLiteDatabase db) {
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Banner entity) {
        // Clearing first keeps a value bound by the previous save from carrying into this insert.
        insertStatement.clearBindings();
        // Text fields go through bindObjectToProgram, which binds an unset (null) one as NULL
        DatabaseUtils.bindObjectToProgram(insertStatement, 1, entity.getType());
        insertStatement.bindLong(2, entity.getBannerId());
        DatabaseUtils.bindObjectToProgram(insertStatement, 3, entity.getFilePath());
        DatabaseUtils.bindObjectToProgram(insertStatement, 4, entity.getTargetLink());
        DatabaseUtils.bindObjectToProgram(insertStatement, 5, entity.getPackageName());
        insertStatement.bindLong(6, entity.getOrder());
        // Location is stored as its enum ordinal, so it must be non-null here, and reordering the
        // enum constants changes the meaning of rows already stored.
        insertStatement.bindLong(7, entity.getLocation().ordinal());
        DatabaseUtils.bindObjectToProgram(insertStatement, 8, entity.getLocalPath());
        insertStatement.bindLong(9, entity.getLocalExist());
        insertStatement.bindLong(10, entity.getLeftSide());
        DatabaseUtils.bindObjectToProgram(insertStatement, 11, entity.getLanguage());
        // Returns the rowid SQLite assigns to the new row, or -1 if the insert fails.
        return insertStatement.executeInsert();
    }

    @Override
    public void update(Banner entity) {

        ContentValues values = new ContentValues();
        values.put(BannerTable.BannerColumns.TYPE, entity.getType());
        values.put(BannerTable.BannerColumns.BANNER_ID, entity.getBannerId());
        values.put(BannerTable.BannerColumns.FILE_PATH, entity.getFilePath());
        values.put(BannerTable.BannerColumns.TARGET_LINK, entity.getTargetLink());
        values.put(BannerTable.BannerColumns.PACKAGE_NAME, entity.getPackageName());
        values.put(BannerTable.BannerColumns.ORDER, entity.getOrder());
        values.put(BannerTable.BannerColumns.LOCATION, entity.getLocation().ordinal());
        values.put(BannerTable.BannerColumns.LOCAL_PATH, entity.getLocalPath());
        values.put(BannerTable.BannerColumns.LOCAL_EXIST, entity.getLocalExist());
        values.put(BannerTable.BannerColumns.LEFT_SIDE, entity.getLeftSide());
        values.put(BannerTable.BannerColumns.LANGUAGE, entity.getLanguage());

        // Matches by _id, so an entity whose id does not match a stored row changes nothing; the
        // row count db.update returns is ignored.
        db.update(BannerTable.TABLE_NAME, values,
                BannerTable.BannerColumns._ID + " = ?", new String[]{ String.valueOf(entity.getId()) });
    }

    @Override
    public void delete(Banner entity) {
        // Ids of 0 or below are skipped without touching the table.
        if (entity.getId() > 0) {
            db.delete(BannerTable.TABLE_NAME,
                    BannerTable.BannerColumns._ID + " = ?", new String[]{ String.valueOf(entity.getId()) });
        }
    }

    @Override
    public Banner getFromId(long id) {
        Banner banner = null;
        // Projection order must match the positions buildBannerFromCursor reads, 0 for _id through
        // 11 for LANGUAGE; the limit of 1 stops after the first match.
        Cursor c = db.query(BannerTable.TABLE_NAME,
                new String[]{BannerTable.BannerColumns._ID, BannerTable.BannerColumns.TYPE,
                        BannerTable.BannerColumns.BANNER_ID, BannerTable.BannerColumns.FILE_PATH,
                        BannerTable.BannerColumns.TARGET_LINK, BannerTable.BannerColumns.PACKAGE_NAME,
                        BannerTable.BannerColumns.ORDER, BannerTable.BannerColumns.LOCATION,
                        BannerTable.BannerColumns.LOCAL_PATH, BannerTable.BannerColumns.LOCAL_EXIST,
                        BannerTable.BannerColumns.LEFT_SIDE, BannerTable.BannerColumns.LANGUAGE },
                BannerTable.BannerColumns._ID + " = ?", new String[]{ String.valueOf(id) },
                null, null, null, "1");
        // With no matching row the cursor is empty and null is returned.
        if (c.moveToFirst()) {
            banner = buildBannerFromCursor(c);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return banner;
    }

    @Override
    public List<Banner> getAll() {
        List<Banner> banners = new ArrayList<>();
        // Returns all rows sorted ascending by the ORDER column; rows with equal ORDER values come
        // back in whatever order SQLite yields.
        Cursor c = db.query(BannerTable.TABLE_NAME,
                new String[]{BannerTable.BannerColumns._ID, BannerTable.BannerColumns.TYPE,
                        BannerTable.BannerColumns.BANNER_ID, BannerTable.BannerColumns.FILE_PATH,
                        BannerTable.BannerColumns.TARGET_LINK, BannerTable.BannerColumns.PACKAGE_NAME,
                        BannerTable.BannerColumns.ORDER, BannerTable.BannerColumns.LOCATION,
                        BannerTable.BannerColumns.LOCAL_PATH, BannerTable.BannerColumns.LOCAL_EXIST,
                        BannerTable.BannerColumns.LEFT_SIDE, BannerTable.BannerColumns.LANGUAGE},
                null, null, null, null, BannerTable.BannerColumns.ORDER, null);
        if (c.moveToFirst()) {
            do {
                Banner banner = buildBannerFromCursor(c);
                if (banner != null) {
                    banners.add(banner);
                }
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return banners;
    }

    public Banner find(int bannerId) {
        // Resolves the external banner id to a row _id with a one-row query, then loads the whole
        // row through getFromId, so each call runs two queries.
        final String GET = "select " + BannerTable.BannerColumns._ID + " " +
                "from " + BannerTable.TABLE_NAME + " " +
                "where " + BannerTable.BannerColumns.BANNER_ID + " = ? limit 1";
        // Stays 0 when no row matches, and getFromId is then asked for _id 0.
        long id = 0;
        Cursor c = db.rawQuery(GET, new String[]{ String.valueOf(bannerId) });
        if (c.moveToFirst()) {
            id = c.getLong(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return getFromId(id);
    }

    /**
     * Same two-step lookup, keyed on LOCAL_PATH; when several rows share the path, the first one
     * SQLite returns is used.
     */
    public Banner find(String localPath) {
        final String GET = "select " + BannerTable.BannerColumns._ID + " " +
                "from " + BannerTable.TABLE_NAME + " " +
                "where " + BannerTable.BannerColumns.LOCAL_PATH + " = ? limit 1";
        long id = 0;
        // Android's rawQuery rejects null bind arguments, so localPath must not be null here or in
        // findAll.
        Cursor c = db.rawQuery(GET, new String[]{ localPath });
        if (c.moveToFirst()) {
            id = c.getLong(0);
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return getFromId(id);
    }

    /**
     * Returns every row with the given LOCAL_PATH, in no set order, or an empty list when none
     * match.
     */
    public List<Banner> findAll(String localPath) {
        List<Banner> banners = new ArrayList<>();
        Cursor c = db.query(BannerTable.TABLE_NAME,
                new String[]{BannerTable.BannerColumns._ID, BannerTable.BannerColumns.TYPE,
                        BannerTable.BannerColumns.BANNER_ID, BannerTable.BannerColumns.FILE_PATH,
                        BannerTable.BannerColumns.TARGET_LINK, BannerTable.BannerColumns.PACKAGE_NAME,
                        BannerTable.BannerColumns.ORDER, BannerTable.BannerColumns.LOCATION,
                        BannerTable.BannerColumns.LOCAL_PATH, BannerTable.BannerColumns.LOCAL_EXIST,
                        BannerTable.BannerColumns.LEFT_SIDE, BannerTable.BannerColumns.LANGUAGE },
                BannerTable.BannerColumns.LOCAL_PATH + " = ?", new String[] { localPath },
                null, null, null, null);
        if (c.moveToFirst()) {
            do {
                Banner banner = buildBannerFromCursor(c);
                if (banner != null) {
                    banners.add(banner);
                }
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return banners;
    }

    /**
     * Reads by fixed column index rather than by name, so it is correct only for cursors whose
     * projection follows the order used in getFromId, getAll and findAll.
     */
    private Banner buildBannerFromCursor(Cursor c) {
        Banner banner = null;
        if (c != null) {
            banner = new Banner();
            banner.setId(c.getLong(0));
            banner.setType(c.getString(1));
            banner.setBannerId(c.getInt(2));
            banner.setFilePath(c.getString(3));
            banner.setTargetLink(c.getString(4));
            banner.setPackageName(c.getString(5));
            banner.setOrder(c.getInt(6));
            // Turns the stored ordinal back into the enum; a stored value outside 0 to
            // values().length - 1 throws ArrayIndexOutOfBoundsException.
            banner.setLocation(Banner.Location.values()[c.getInt(7)]);
            banner.setLocalPath(c.getString(8));
            banner.setLocalExist(c.getInt(9));
            banner.setLeftSide(c.getInt(10));
            banner.setLanguage(c.getString(11));
        }
        return banner;
    }
}
