/*
 * Stores Page rows in the page table and reads them back, mapping each column to a Page field.
 * save inserts through one precompiled statement, while update and delete match rows by the _ID
 * primary key. Every read runs a query whose projection lists _ID and the seven data columns in a
 * fixed order, then hands the cursor row to buildPageFromCursor, which reads them by position.
 * find and findSpecificPage first look up only the _ID and then load the full row through
 * getFromId.
 */
package com.velrivio.banner_system.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velrivio.banner_system.database.data.PageTable.PageColumns;
import com.velrivio.banner_system.database.model.Page;
import com.velrivio.banner_system.database.model.Page.Location;

import java.util.ArrayList;
import java.util.List;

public class PageDao implements Dao<Page> {

    /**
     * Compiled once in the constructor and reused by every save call, which is why save clears the
     * previous call's bindings before binding new values.
     */
    private SQLiteStatement insertStatement;
    /**
     * Parameters 1 to 7 follow the column order listed here, so save must bind in exactly this
     * order; _ID is left out so SQLite assigns it.
     */
    private static final String INSERT = "insert into " + PageTable.TABLE_NAME
            + "(" + PageColumns.ORIENTATION + ", " + PageColumns.BANNER_TYPE + ", " + PageColumns.LAYOUT_TYPE
            + ", " + PageColumns.PAGE_ID + ", " + PageColumns.PAGE_NAME + ", " + PageColumns.LAYOUT_FORMAT + ", " + PageColumns.LOCATION + ") " +
            "values (?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase db;

    public PageDao(SQLiteDatabase db) {
        this.db = db;
        this.insertStatement = this.db.compileStatement(INSERT);
    }

    @Override
    public long save(Page entity) {
        insertStatement.clearBindings();
        insertStatement.bindLong(1, entity.getOrientation());
        // bindString does not accept null, so a Page with a null banner type, layout type or page
        // name makes save throw.
        insertStatement.bindString(2, entity.getBannerType());
        insertStatement.bindString(3, entity.getLayoutType());
        insertStatement.bindLong(4, entity.getPageId());
        insertStatement.bindString(5, entity.getPageName());
        insertStatement.bindLong(6, entity.getLayoutFormat());
        // Location is stored as its enum ordinal, e.g. the third constant is stored as 2, so
        // reordering Location's constants changes what existing rows read back as.
        insertStatement.bindLong(7, entity.getLocation().ordinal());

        // Returns the new row's _ID, or -1 if the insert fails; the Page object is not given that
        // id here.
        return this.insertStatement.executeInsert();
    }

    @Override
    public void update(Page entity) {
        ContentValues values = new ContentValues();
        values.put(PageColumns.ORIENTATION, entity.getOrientation());
        values.put(PageColumns.BANNER_TYPE, entity.getBannerType());
        values.put(PageColumns.LAYOUT_TYPE, entity.getLayoutType());
        values.put(PageColumns.PAGE_ID, entity.getPageId());
        values.put(PageColumns.PAGE_NAME, entity.getPageName());
        values.put(PageColumns.LAYOUT_FORMAT, entity.getLayoutFormat());
        values.put(PageColumns.LOCATION, entity.getLocation().ordinal());

        // Rewrites all seven data columns of the row whose _ID equals entity.getId(); if no row
        // has that id, nothing changes and no row is inserted.
        this.db.update(PageTable.TABLE_NAME, values,
                PageColumns._ID + " = ?",
                new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public void delete(Page entity) {
        // An id of 0 or less marks a Page that was never saved, so no delete is issued for it.
        if (entity.getId() > 0) {
            this.db.delete(PageTable.TABLE_NAME,
                    PageColumns._ID + " = ?",
                    new String[]{String.valueOf(entity.getId())});
        }
    }

    @Override
    public Page getFromId(long id) {
        Page page = null;
        // The projection order must match the indexes read in buildPageFromCursor (0 is _ID
        // through 7 is location); the limit "1" stops after the first row.
        Cursor c = this.db.query(
                PageTable.TABLE_NAME,
                new String[]{PageColumns._ID, PageColumns.ORIENTATION, PageColumns.BANNER_TYPE, PageColumns.LAYOUT_TYPE, PageColumns.PAGE_ID, PageColumns.PAGE_NAME, PageColumns.LAYOUT_FORMAT, PageColumns.LOCATION},
                PageColumns._ID + " = ?",
                new String[]{String.valueOf(id)},
                null, null, null, "1");
        // With no matching row, page stays null and the caller gets null.
        if (c.moveToFirst()) {
            page = buildPageFromCursor(c);
        }

        if (!c.isClosed()) {
            c.close();
        }

        return page;
    }

    @Override
    public List<Page> getAll() {
        List<Page> pages = new ArrayList<Page>();
        // No selection and no ordering, so every row comes back in whatever order SQLite yields;
        // an empty table gives an empty list, not null.
        Cursor c = this.db.query(
                PageTable.TABLE_NAME,
                new String[]{PageColumns._ID, PageColumns.ORIENTATION, PageColumns.BANNER_TYPE, PageColumns.LAYOUT_TYPE, PageColumns.PAGE_ID, PageColumns.PAGE_NAME, PageColumns.LAYOUT_FORMAT, PageColumns.LOCATION},
                null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                Page page = buildPageFromCursor(c);
                if (page != null) {
                    pages.add(page);
                }
            } while (c.moveToNext());
        }

        if (!c.isClosed()) {
            c.close();
        }

        return pages;
    }

    public Page get(Location loc, int pageid, int orientation) {
        Page page = null;
        // Matches page id, orientation and location ordinal together; if several rows match, only
        // one is returned, and which one is not fixed since there is no ordering.
        Cursor c = this.db.query(
                PageTable.TABLE_NAME,
                new String[]{PageColumns._ID, PageColumns.ORIENTATION, PageColumns.BANNER_TYPE, PageColumns.LAYOUT_TYPE, PageColumns.PAGE_ID, PageColumns.PAGE_NAME, PageColumns.LAYOUT_FORMAT, PageColumns.LOCATION},
                PageColumns.PAGE_ID + " = ? and " + PageColumns.ORIENTATION + " = ? and " + PageColumns.LOCATION + " = ?",
                new String[]{String.valueOf(pageid), String.valueOf(orientation), String.valueOf(loc.ordinal())},
                null, null, null, "1");
        if (c.moveToFirst()) {
            page = buildPageFromCursor(c);
        }

        if (!c.isClosed()) {
            c.close();
        }

        return page;
    }

    public Page find(int pageid) {
        // When no row has this page id, pid stays 0 and getFromId is asked for _ID 0.
        long pid = 0;
        String query = "select " + PageColumns._ID +
                " from " + PageTable.TABLE_NAME +
                " where " + PageColumns.PAGE_ID + " = ?" +
                " limit 1";
        Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(pageid)});

        if (c.moveToFirst()) {
            pid = c.getLong(0);
        }

        if (!c.isClosed()) {
            c.close();
        }

        // The first query fetched only the _ID; this second query loads the full row.
        return this.getFromId(pid);
    }

    public Page findSpecificPage(Page target) {

        Location loc = target.getLocation();
        int pageid = target.getPageId();
        int orientation = target.getOrientation();

        // -1 marks not found, so the second query is skipped and null is returned directly.
        long pid = -1;
        String query = "select " + PageColumns._ID +
                " from " + PageTable.TABLE_NAME +
                " where " + PageColumns.PAGE_ID + " = ? and " + PageColumns.ORIENTATION + " = ? and " + PageColumns.LOCATION + " = ?"
                +
                " limit 1";
        Cursor c = this.db.rawQuery(query, new String[]{String.valueOf(pageid), String.valueOf(orientation), String.valueOf(loc.ordinal())});

        if (c.moveToFirst()) {
            pid = c.getLong(0);
        }

        if (!c.isClosed()) {
            c.close();
        }

        if (pid == -1) {
            return null;
        } else {
            return this.getFromId(pid);
        }
    }

    private Page buildPageFromCursor(Cursor c) {
        Page page = null;
        if (c != null) {
            page = new Page();
            // Indexes are positions in the query projection, not column names, so every query
            // feeding this method must list its columns in the same order.
            page.setId(c.getLong(0));
            page.setOrientation(c.getInt(1));
            page.setBannerType(c.getString(2));
            page.setLayoutType(c.getString(3));
            page.setPageId(c.getInt(4));
            page.setPageName(c.getString(5));
            page.setLayoutFormat(c.getInt(6));
            // Turns the stored ordinal back into a Location; an ordinal outside the range of
            // Location's constants throws ArrayIndexOutOfBoundsException.
            page.setLocation(Location.values()[c.getInt(7)]);
        }
        return page;
    }
}
