/*
 * Builds and serves the app's banners that ship as assets. On construction it reads
 * banners/Banners.json and passes the entries to GenerateLocalBannerList to get a randomized page
 * layout. It then parses that JSON back into Banner and Page models and saves each page through
 * DataManager. Later calls read saved pages or banners from DataManager, keep only LOCAL-location
 * banners and turn them into BannerItem objects whose bitmaps are decoded from assets under
 * banners/. getBannerPage tracks the page it returns in lastBannerPage and recycles the previously
 * tracked page's bitmaps before building a new one.
 */
package com.velrivio.banner_system.banner;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Pair;

import com.velrivio.banner_system.database.data.DataManager;
import com.velrivio.banner_system.database.model.Banner;
import com.velrivio.banner_system.database.model.Page;
import com.velrivio.banner_system.store.BannerItem;
import com.velrivio.banner_system.store.BannerPage;
import com.velrivio.banner_system.util.JsonUtil;
import com.velrivio.banner_system.util.MiscUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalBanner {
    private static final String TAG = "BannerSystem";

    private static final String LOCAL_BANNERS = "banners/Banners.json";
    private static final String BANNER_DIR = "banners/";

    private Context context;
    private DataManager manager;
    private String packageName;
    /**
     * The page most recently returned by getBannerPage, whose bitmaps recycleBanners releases. It
     * is null before the first page and after each recycle.
     */
    private BannerPage lastBannerPage;

    /**
     * The steps run in this order because the generator needs packageName to exclude this app, and
     * parseBannerList writes through manager. Each new instance regenerates the layout and saves
     * all eight pages again.
     */
    public LocalBanner(Context context) {
        this.context = context;
        manager = new DataManager(this.context);

        packageName = MiscUtil.getPackageName(this.context);
        Log.d(TAG, "packageName: " + packageName);

        ParseLocalBannerList localList = new ParseLocalBannerList();
        List<LocalBannerItem> localItems = localList.getBanners();

        GenerateLocalBannerList genList = new GenerateLocalBannerList(localItems, packageName);
        String bannerList = genList.getBannerList();

        parseBannerList(bannerList);
    }

    /**
     * A non-static inner class, so parseLocalBanners can use the outer context to open the asset.
     */
    private class ParseLocalBannerList {

        List<LocalBannerItem> banners;

        ParseLocalBannerList() {
            banners = new ArrayList<LocalBannerItem>();
            parseLocalBanners();
        }

        void parseLocalBanners() {

            // Expects {"banners": [{bannerType, localPath, packageName, targetLink}, ...]}. A
            // missing key or malformed entry throws JSONException, which ends the loop while
            // keeping the entries parsed before it.
            String json = JsonUtil.loadJSONFromAsset(context, LOCAL_BANNERS);
            try {
                JSONObject obj = new JSONObject(json);
                JSONArray bannerArray = obj.getJSONArray("banners");
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject o = bannerArray.getJSONObject(i);

                    String type = o.getString("bannerType");
                    String path = o.getString("localPath");
                    String name = o.getString("packageName");
                    String link = o.getString("targetLink");

                    banners.add(new LocalBannerItem(type, path, name, link));
                }

            } catch (JSONException ex) {
                Log.e(TAG, "ParseLocalBannerList - JSONException: " + ex.getMessage());
            }
        }

        List<LocalBannerItem> getBanners() {
            return this.banners;
        }
    }

    /**
     * Decodes a fresh bitmap for every LOCAL banner on each call. These items are not tracked in
     * lastBannerPage, so recycleBanners never releases them.
     */
    public List<BannerItem> getAllBanners() {

        List<Banner> banners = manager.getBanners();
        Banner banner;
        List<BannerItem> items = new ArrayList<BannerItem>();

        for (int i = 0; i < banners.size(); i++) {
            banner = banners.get(i);

            if (banner.getLocation() == Banner.Location.LOCAL) {
                Log.d(TAG, "Local - getAllBanners - " + banner.toString());
                items.add(genBannerItem(banner));
            }
        }

        return items;
    }

    public List<BannerItem> getBanners(String type) {

        List<Banner> listWithDuplicates = manager.getBanners();
        // Passing the list through a HashSet collapses banners that Banner's equals and hashCode
        // treat as equal. The survivors come back in hash iteration order, not the order
        // DataManager returned.
        Set<Banner> listToSet = new HashSet<Banner>(listWithDuplicates);
        List<Banner> banners= new ArrayList<Banner>(listToSet);

        int count = 0;
        Banner banner;
        List<BannerItem> items = new ArrayList<BannerItem>();

        for (int i = 0; i < banners.size(); i++) {
            banner = banners.get(i);
            if (banner.getLocation() == Banner.Location.LOCAL) {
                if (banner.getType().equals(type)) {
                    if (!banner.getPackageName().equals(packageName)) {
                        Log.d(TAG, "Local - getBanners - " + banner.toString());
                        items.add(genBannerItem(banner));
                        // The pre-increment check breaks after the sixth added item: count reaches
                        // 6 and 6 > 5. At most six items are returned.
                        if (++count > 5) break;
                    }
                }
            }
        }

        return items;
    }

    public BannerPage getBannerPage(int pageId, int orientation) {

        Log.d(TAG, "LocalBanner - getBannerPage - pageId: " + pageId + ", orientation: " + orientation);

        BannerPage bannerPage;
        // orientation must use the numbering savePageToDatabase stored: 1 for the first pageLayout
        // array (portrait) and 2 for the second (landscape).
        Page page = manager.getPage(Page.Location.LOCAL, pageId, orientation);
        Banner banner;

        // A missing page returns null and leaves the previous lastBannerPage and its bitmaps
        // untouched.
        if(page == null) {
            Log.e(TAG, "Local - getBannerPage - orientation: " + orientation + ", page" + pageId + " is null");
            bannerPage = null;
        } else {
            // Recycling happens before the new page is built. Any BannerPage the caller got
            // earlier has its bitmaps recycled and its lists emptied at this point.
            recycleBanners();

            lastBannerPage = new BannerPage(this.context, orientation);

            List<Banner> banners = page.getBanners();

            // Compares against the format ordinal saved by savePageToDatabase. A value of 0 builds
            // a single list; any other value builds left and right lists, split on the leftSide
            // flag that parseTwoColumn sets to 1 for the first column.
            if (page.getLayoutFormat() == 0) {

                List<BannerItem> items = new ArrayList<BannerItem>();

                for (int i = 0; i < banners.size(); i++) {
                    banner = banners.get(i);

                    if (banner.getLocation() == Banner.Location.LOCAL) {
                        Log.d(TAG, "Local - getBannerPage - " + pageId + ":" + banner.toString());
                        items.add(genBannerItem(banner));
                    }
                }

                lastBannerPage.setBannerItems(items);
                lastBannerPage.setLayoutFormat(BannerPage.LayoutFormat.FORMAT_ONE_COLUMN);

            } else {

                List<BannerItem> leftItems = new ArrayList<BannerItem>();
                List<BannerItem> rightItems = new ArrayList<BannerItem>();
                Pair<List<BannerItem>, List<BannerItem>> pair;

                for (int i = 0; i < banners.size(); i++) {
                    banner = banners.get(i);

                    if (banner.getLocation() == Banner.Location.LOCAL) {
                        if (banner.getLeftSide() == 1) {
                            Log.d(TAG, "Local - [Left] getBannerPage - " + pageId + ":" + banner.toString());
                            leftItems.add(genBannerItem(banner));
                        } else {
                            Log.d(TAG, "Local - [Right] getBannerPage - " + pageId + ":" + banner.toString());
                            rightItems.add(genBannerItem(banner));
                        }
                    }
                }

                pair = new Pair<List<BannerItem>, List<BannerItem>>(leftItems, rightItems);
                lastBannerPage.setLandPair(pair);
                lastBannerPage.setLayoutFormat(BannerPage.LayoutFormat.FORMAT_TWO_COLUMN);
            }

            bannerPage = lastBannerPage;
        }

        return bannerPage;
    }

    /**
     * Releases each non-null, not yet recycled bitmap of the tracked page, empties its lists,
     * drops the page and then requests a garbage collection. With no tracked page it does nothing.
     */
    public void recycleBanners() {
        if (lastBannerPage != null) {
            List<BannerItem> items = lastBannerPage.getBannerItems();
            if (items != null) {
                for (BannerItem i : items) {
                    if (i.getBitmap() != null) {
                        if (!i.getBitmap().isRecycled()) {
                            Log.d(TAG, "Local - recycleBanners - bannerId: " + i.getBannerId() + " recycled!");
                            i.getBitmap().recycle();
                            i.setBitmap(null);
                        }
                    }
                }
                lastBannerPage.getBannerItems().clear();
                lastBannerPage.setBannerItems(null);
            }

            Pair<List<BannerItem>, List<BannerItem>> pair = lastBannerPage.getLandPair();
            if (pair != null) {
                List<BannerItem> leftItems = pair.first;
                if (leftItems != null) {
                    for (BannerItem i : leftItems) {
                        if (i.getBitmap() != null) {
                            if (!i.getBitmap().isRecycled()) {
                                Log.d(TAG, "Local - recycleBanners - leftItems - bannerId: " + i.getBannerId() + " recycled!");
                                i.getBitmap().recycle();
                                i.setBitmap(null);
                            }
                        }
                    }
                }
                List<BannerItem> rightItems = pair.second;
                if (rightItems != null) {
                    for (BannerItem i : rightItems) {
                        if (i.getBitmap() != null) {
                            if (!i.getBitmap().isRecycled()) {
                                Log.d(TAG, "Local - recycleBanners - rightItems - bannerId: " + i.getBannerId() + " recycled!");
                                i.getBitmap().recycle();
                                i.setBitmap(null);
                            }
                        }
                    }
                }
                lastBannerPage.getLandPair().first.clear();
                lastBannerPage.getLandPair().second.clear();
                lastBannerPage.setLandPair(null);
            }

            lastBannerPage = null;
            System.gc();
        }
    }

    private BannerItem genBannerItem(Banner banner) {
        BannerItem item = new BannerItem();

        item.setType(banner.getType());
        item.setTargetLink(banner.getTargetLink());
        item.setOrder(banner.getOrder());

        // Asset paths in the data are relative to banners/; for example, a localPath of x.png
        // opens banners/x.png.
        String localPath = BANNER_DIR + banner.getLocalPath();
        item.setBitmap(getBitmapFromAsset(localPath));

        // Maps by ordinal, so Banner.Location and BannerItem.Location must declare their constants
        // in the same order.
        item.setLocation(BannerItem.Location.values()[banner.getLocation().ordinal()]);

        return item;
    }

    private void parseBannerList(String bannerList) {

        List<Banner> newBannerList = new ArrayList<Banner>();

        try {
            JSONObject json = new JSONObject(bannerList);
            JSONArray pageLayouts = json.getJSONArray("pageLayout");
            // dir is the pageLayout index; passing dir + 1 to savePageToDatabase makes index 0
            // orientation 1 and index 1 orientation 2.
            for (int dir = 0; dir < pageLayouts.length(); dir++) {
                JSONArray pages = pageLayouts.getJSONArray(dir);
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject page = pages.getJSONObject(i);
                    String pageBannerType = page.getString("bannerType");
                    String pageLayoutType = page.getString("layoutType");
                    int pagePageId = page.getInt("pageId");
                    String pagePageName = page.getString("pageName");
                    JSONArray bannerLayout = page.getJSONArray("bannerInfoList");
                    int layoutSize = bannerLayout.length();

                    // One list is reused for every page and cleared here. This relies on savePage
                    // having finished with the previous page's list before the next clear.
                    newBannerList.clear();
                    BannerPage.LayoutFormat format = BannerPage.LayoutFormat.FORMAT_ONE_COLUMN;
                    // The bannerInfoList length picks the layout: 1 means one column and 2 means
                    // two columns. Any other length saves the page with no banners and the
                    // one-column format.
                    if (layoutSize == 1) {
                        parseOneColumn(bannerLayout, newBannerList);
                    } else if (layoutSize == 2) {
                        format = BannerPage.LayoutFormat.FORMAT_TWO_COLUMN;
                        parseTwoColumn(bannerLayout, newBannerList);
                    }

                    savePageToDatabase(dir + 1, pagePageId, pageBannerType, pageLayoutType, pagePageName, format.ordinal(), newBannerList);
                }
            }
        } catch (JSONException ex) {
            // A JSON error stops all remaining pages; pages saved before the error are not undone
            // here.
            Log.e(TAG, "LocalBanner - parseBannerList - JSONException: " + ex.getMessage());
        }
    }

    /**
     * Reads only the first column and gives every banner a leftSide of 0. A malformed entry ends
     * the loop, keeping the banners added before it.
     */
    private void parseOneColumn(JSONArray bannerLayout, List<Banner> newBannerList) {
        try {
            JSONArray banners = bannerLayout.getJSONArray(0);
            for (int j = 0; j < banners.length(); j++) {
                JSONObject banner = banners.getJSONObject(j);
                String bannerType = banner.getString("bannerType");
                String targetLink = banner.getString("targetLink");
                String localPath = banner.getString("localPath");
                String packageName = banner.getString("packageName");

                Banner b = genBanner(bannerType, targetLink, localPath, packageName, 0);
                newBannerList.add(b);
            }
        } catch (JSONException ex) {
            Log.e(TAG, "parseOneColumn - JSONException: " + ex.getMessage());
        }
    }

    private void parseTwoColumn(JSONArray bannerLayout, List<Banner> newBannerList) {
        try {
            // Reads exactly two columns, matching the length check in parseBannerList; the first
            // becomes leftSide 1 and the second leftSide 0.
            for (int k = 0; k < 2; k++) {
                JSONArray banners = bannerLayout.getJSONArray(k);

                // first column is the left side
                int leftSide = 0;
                if (k == 0) {
                    leftSide = 1;
                }

                for (int j = 0; j < banners.length(); j++) {
                    JSONObject banner = banners.getJSONObject(j);
                    String bannerType = banner.getString("bannerType");
                    String targetLink = banner.getString("targetLink");
                    String localPath = banner.getString("localPath");
                    String packageName = banner.getString("packageName");

                    Banner b = genBanner(bannerType, targetLink, localPath, packageName, leftSide);
                    newBannerList.add(b);
                }
            }
        } catch (JSONException ex) {
            Log.e(TAG, "parseTwoColumn - JSONException: " + ex.getMessage());
        }
    }

    /**
     * Every generated banner gets the same fixed id, order, file path, localExist value and LOCAL
     * location. Only the type, link, package, asset path and column side vary.
     */
    private Banner genBanner(String type, String targetLink, String localPath, String packageName, int leftSide) {

        Banner banner = new Banner();

        banner.setType(type);
        banner.setBannerId(0);
        banner.setFilePath("");
        banner.setTargetLink(targetLink);
        banner.setPackageName(packageName);
        banner.setOrder(-1);
        banner.setLocation(Banner.Location.LOCAL);
        banner.setLocalPath(localPath);
        banner.setLocalExist(1);
        banner.setLeftSide(leftSide);

        return banner;
    }

    /**
     * orientation is the 1-based pageLayout index, and format is a LayoutFormat ordinal that
     * getBannerPage later compares with 0.
     */
    private void savePageToDatabase(int orientation, int pageId, String bannerType, String layoutType, String pageName, int format, List<Banner> banners) {
        Page p = new Page();

        p.setOrientation(orientation);
        p.setPageId(pageId);
        p.setBannerType(bannerType);
        p.setLayoutType(layoutType);
        p.setPageName(pageName);
        p.setLayoutFormat(format);
        p.setBanners(banners);

        p.setLocation(Page.Location.LOCAL);

        manager.savePage(p);
    }

    /**
     * If open fails, the stream stays null and decodeStream returns null for it. The item then
     * ends up with a null bitmap, which recycleBanners skips. On success, the stream is closed
     * after decoding.
     */
    private Bitmap getBitmapFromAsset(String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
        } catch (IOException ex) {
            Log.e(TAG, "getBitmapFromAsset - IOException: " + ex.getMessage());
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ex) {
                Log.e(TAG, "getBitmapFromAsset - IOException: " + ex.getMessage());
            }
        }
        return bitmap;
    }
}
