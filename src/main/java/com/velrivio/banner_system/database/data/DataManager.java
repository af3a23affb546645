/*
 * Gives callers one entry point for reading and writing pages and banners. The constructor opens
 * one writable database through OpenHelper and hands that same handle to the page, banner and link
 * DAOs, so their writes share one transaction. Page reads load the page row and then append the
 * banners linked to it. Multi-row writes run between beginTransaction and endTransaction, and an
 * SQLException is turned into a 0 or false result after rollback.
 */
package com.velrivio.banner_system.database.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velrivio.banner_system.database.model.Banner;
import com.velrivio.banner_system.database.model.Page;

import java.util.List;

public class DataManager {

    private static final String TAG = "BannerSystem";

    private Context context;

    private SQLiteDatabase db;

    private PageDao pageDao;

    private BannerDao bannerDao;

    private PageBannerDao pageBannerDao;


    public DataManager(Context context) {

        this.context = context;

        SQLiteOpenHelper helper = new OpenHelper(context);

        // getWritableDatabase creates or upgrades the schema through OpenHelper when needed, so
        // the constructor can do disk I/O.
        db = helper.getWritableDatabase();

        pageDao = new PageDao(db);

        bannerDao = new BannerDao(db);

        pageBannerDao = new PageBannerDao(db);
    }

    public Page getPage(Page.Location location, int pageId, int orientation) {
        Page page = pageDao.get(location, pageId, orientation);
        if (page != null) {
            // addAll appends, so any banners already in the page's list stay in front of the
            // loaded ones.
            page.getBanners().addAll(pageBannerDao.getBanners(page.getId()));
        }
        return page;
    }

    public Page getPageFromId(long id) {
        Page page = pageDao.getFromId(id);
        if (page != null) {
            page.getBanners().addAll(pageBannerDao.getBanners(page.getId()));
        }
        return page;
    }

    public List<Page> getPageHeaders() {
        return pageDao.getAll();
    }

    public Page findPage(int pageId) {
        Page page = pageDao.find(pageId);
        if (page != null) {
            page.getBanners().addAll(pageBannerDao.getBanners(page.getId()));
        }
        return page;
    }

    /**
     * Replaces any stored page that matches this one. The old page, its banners and its links are
     * deleted, then the page and each of its banners are inserted as new rows and linked, all in
     * one transaction.
     */
    public long savePage(Page page) {
        long id = 0;
        try {
            db.beginTransaction();
            deleteSamePage(page);
            id = pageDao.save(page);
            if (page.getBanners().size() > 0) {
                for (Banner b : page.getBanners()) {
                    long bannerId = bannerDao.save(b);
                    PageBannerKey key = new PageBannerKey(id, bannerId);
                    // The link table's composite primary key rejects a repeated pair, so this
                    // check skips an insert that would fail.
                    if (!pageBannerDao.exists(key)) {
                        pageBannerDao.save(key);
                    }
                }

            }
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            // setTransactionSuccessful was not reached, so endTransaction in finally rolls back
            // every insert and delete made by this call; returning 0 tells the caller nothing was
            // saved.
            Log.e(TAG, "Error saving page (transaction rolled back)", e);
            return 0;
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Removes the page's links and then the page row, but keeps the banner rows themselves. Also
     * returns true when no page has that id.
     */
    public boolean deletePage(long pageId) {
        boolean success = false;
        try {
            db.beginTransaction();
            Page page = getPageFromId(pageId);
            if (page != null) {
                for (Banner b : page.getBanners()) {
                    PageBannerKey key = new PageBannerKey(page.getId(), b.getId());
                    pageBannerDao.delete(key);
                }
                pageDao.delete(page);
            }
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {
            Log.e(TAG, "Error deleting movie (transaction rolled back)", e);
            return success;
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * Column names are written out here, so they must match the page table's schema; the caller
     * owns the returned cursor and must close it.
     */
    public Cursor getPageCursor() {
        return db.rawQuery("select _id, c_orientation, c_page_id from page", null);
    }

    public Banner getBanner(long bannerId) {
        return bannerDao.getFromId(bannerId);
    }

    public List<Banner> getBanners() {
        return bannerDao.getAll();
    }

    public Banner findBanner(int bannerId) {
        return bannerDao.find(bannerId);
    }

    public Banner findBanner(String localPath) {
        return bannerDao.find(localPath);
    }

    public List<Banner> findAllBanners(String localPath) {
        return bannerDao.findAll(localPath);
    }

    public void updateBanner(Banner banner) {
        bannerDao.update(banner);
    }

    public long saveBanner(Banner banner) {
        long id = 0;
        try {
            db.beginTransaction();
            id = bannerDao.save(banner);
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            // endTransaction rolls the insert back, and 0 signals the failure without logging it.
            return 0;
        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Deletes only the banner row; page_banner rows that point at it are left in place.
     */
    public boolean deleteBanner(long bannerId) {
        boolean success = false;
        try {
            db.beginTransaction();
            Banner banner = getBanner(bannerId);
            if (banner != null) {
                bannerDao.delete(banner);
            }
            db.setTransactionSuccessful();
            success = true;
        } catch (SQLException e) {
            Log.e(TAG, "Error deleting banner (transaction rolled back)", e);
            return success;
        } finally {
            db.endTransaction();
        }
        return success;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getBannerCursor() {
        return db.rawQuery("select "
                + BannerTable.BannerColumns._ID + ", "
                + BannerTable.BannerColumns.TYPE + ", "
                + BannerTable.BannerColumns.BANNER_ID
                + " from " + BannerTable.TABLE_NAME, null);
    }

    // Removes a stored page matching the given one, together with its banners and links
    private void deleteSamePage(Page page) {
        // Runs inside savePage's transaction, so these deletes are rolled back with it if a later
        // insert fails.
        Page samePage = pageDao.findSpecificPage(page);
        if (samePage != null) {
            List<Banner> banners = pageBannerDao.getBanners(samePage.getId());
            PageBannerKey key;
            for (Banner b : banners) {
                // Each link row is removed before the banner row it references.
                key = new PageBannerKey(samePage.getId(), b.getId());
                pageBannerDao.delete(key);
                bannerDao.delete(b);
            }
            pageDao.delete(samePage);
        }
    }

}
