/*
 * Manages the page_banner rows that link a page row to a banner row by their _id values. Inserts
 * go through one compiled statement that is reused across calls. exists lets callers avoid
 * inserting a pair that the composite primary key would reject. getBanners joins the link table
 * with the banner table to load the full banners of one page.
 */
package com.velrivio.banner_system.database.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velrivio.banner_system.database.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class PageBannerDao {

    private static final String INSERT = "insert into " + PageBannerTable.TABLE_NAME + "(" +
            PageBannerTable.PageBannerColumns.PAGE_ID + ", " +
            PageBannerTable.PageBannerColumns.BANNER_ID + ") " + "values (?, ?)";

    private SQLiteDatabase db;

    private SQLiteStatement insertStatement;

    public PageBannerDao(SQLiteDatabase db) {
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    /**
     * Clears the previous pair before binding; returns the new rowid, or -1 if the insert fails.
     */
    public long save(PageBannerKey entity) {
        insertStatement.clearBindings();
        insertStatement.bindLong(1, entity.getPageId());
        insertStatement.bindLong(2, entity.getBannerId());
        return insertStatement.executeInsert();
    }

    public void delete(PageBannerKey entity) {
        // A key with either id at 0 or below is ignored.
        if (entity.getPageId() > 0 && entity.getBannerId() > 0) {
            db.delete(PageBannerTable.TABLE_NAME,
                    PageBannerTable.PageBannerColumns.PAGE_ID + " = ? and " +
                    PageBannerTable.PageBannerColumns.BANNER_ID + " = ?",
                    new String[]{String.valueOf(entity.getPageId()), String.valueOf(entity.getBannerId())});
        }
    }

    /**
     * Queries for the exact pair with a limit of 1 and returns true only if a row exists.
     */
    public boolean exists(PageBannerKey entity) {
        boolean exist = false;
        Cursor c = db.query(PageBannerTable.TABLE_NAME,
                new String[]{PageBannerTable.PageBannerColumns.PAGE_ID,
                        PageBannerTable.PageBannerColumns.BANNER_ID},
                PageBannerTable.PageBannerColumns.PAGE_ID + " = ? and " +
                        PageBannerTable.PageBannerColumns.BANNER_ID + " = ?",
                new String[]{String.valueOf(entity.getPageId()), String.valueOf(entity.getBannerId())},
                null, null, null, "1");
        if (c.moveToFirst()) {
            exist = true;
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return exist;
    }

    public List<Banner> getBanners(long pageId) {
        List<Banner> banners = new ArrayList<>();
        // Column names of the two tables do not overlap, so unqualified page_id and banner_id
        // resolve to page_banner and _id resolves to banner. The join keeps each banner row whose
        // _id equals a link's banner_id for this page. For example, links (3, 7) and (3, 9) with
        // pageId 3 return banners 7 and 9, in no set order.
        final String GET = "select " +
                PageBannerTable.TABLE_NAME + "." + PageBannerTable.PageBannerColumns.BANNER_ID + ", " +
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
                BannerTable.BannerColumns.LANGUAGE + " " +
                "from " + PageBannerTable.TABLE_NAME + ", " + BannerTable.TABLE_NAME + " " +
                "where " + PageBannerTable.PageBannerColumns.PAGE_ID + " = ? " +
                "and " + PageBannerTable.PageBannerColumns.BANNER_ID + " = " + BannerTable.BannerColumns._ID;
        Cursor c = db.rawQuery(GET, new String[]{ String.valueOf(pageId) });
        if (c.moveToFirst()) {
            do {
                // Column 0 is the link's banner_id, which the join makes equal to the banner row's
                // _id; column 2 is the banner's own c_banner_id value.
                Banner banner = new Banner(c.getLong(0));
                banner.setType(c.getString(1));
                banner.setBannerId(c.getInt(2));
                banner.setFilePath(c.getString(3));
                banner.setTargetLink(c.getString(4));
                banner.setPackageName(c.getString(5));
                banner.setOrder(c.getInt(6));
                // Turns the ordinal back into the enum as BannerDao does; an out-of-range stored
                // value throws.
                banner.setLocation(Banner.Location.values()[c.getInt(7)]);
                banner.setLocalPath(c.getString(8));
                banner.setLocalExist(c.getInt(9));
                banner.setLeftSide(c.getInt(10));
                banner.setLanguage(c.getString(11));
                banners.add(banner);
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return banners;
    }

}
