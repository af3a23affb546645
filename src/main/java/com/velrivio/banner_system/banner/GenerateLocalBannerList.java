/*
 * Builds a randomized layout for the bundled banners as a JSON string. For portrait and then
 * landscape it emits four page objects with ids 1, 2, 7 and 8. Each page holds a bannerInfoList
 * whose inner arrays are columns of banner objects. Candidates come from getLocalBannerItems,
 * which keeps the supplied items of one type, drops entries whose package equals this app's
 * package and any package in usedPackageName, then shuffles them. Only genPage8Landscape writes
 * that set: it clears it first and fills it between its two column queries. Each getBannerList
 * call can therefore produce a different layout from the same items.
 */
package com.velrivio.banner_system.banner;

import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateLocalBannerList {
    private static final String TAG = "BannerSystem";

    private List<LocalBannerItem> bannerItems;
    /**
     * Drives the single random pick in page 1, portrait page 2 and page 7; pages that take several
     * banners rely on the shuffle in getLocalBannerItems instead.
     */
    private Random random;
    private String packageName;
    /**
     * Holds the packages placed in the left column of landscape page 8. It is cleared only at the
     * start of genPage8Landscape, so after that call it stays filled and any later
     * getLocalBannerItems call on this instance also skips those packages.
     */
    private Set<String> usedPackageName;

    /**
     * items is kept as given and iterated on every page build. Each entry needs a non-null type
     * and package, because getLocalBannerItems calls equals on both.
     */
    public GenerateLocalBannerList(List<LocalBannerItem> items, String packageName) {
        this.bannerItems = items;
        this.packageName = packageName;
        random = new Random();
        usedPackageName = new HashSet<String>();
    }

    /**
     * The result has the shape {"pageLayout": [[portrait pages], [landscape pages]]}.
     * LocalBanner.parseBannerList maps index 0 to orientation 1 and index 1 to orientation 2,
     * matching Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE, so the portrait array
     * must be put first.
     */
    public String getBannerList() {

        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();

        // Portrait is built before landscape, and genPage8Landscape is the last page built. On a
        // fresh instance the used-package set is therefore still empty while every other page is
        // generated.
        JSONArray arrayP = genPortrait();
        JSONArray arrayL = genLandscape();
        array.put(arrayP);
        array.put(arrayL);

        try {
            // On a key that is not yet present, accumulate stores the array as-is, the same as
            // put.
            obj.accumulate("pageLayout", array);
        } catch (JSONException ex) {
            Log.e(TAG, "getBannerList - JSONException: " + ex.getMessage());
        }

        Log.d(TAG, "LocalBannerList: " + obj.toString());

        return obj.toString();
    }

    /**
     * Four pages in a fixed order: ids 1, 2, 7 and 8.
     */
    public JSONArray genPortrait() {
        JSONArray array = new JSONArray();
        JSONObject obj;

        obj = genPage1();
        array.put(obj);
        obj = genPage2(Configuration.ORIENTATION_PORTRAIT);
        array.put(obj);
        obj = genPage7(Configuration.ORIENTATION_PORTRAIT);
        array.put(obj);
        obj = genPage8(Configuration.ORIENTATION_PORTRAIT);
        array.put(obj);

        return array;
    }

    /**
     * Same page ids as portrait; genPage2 and genPage8 take their non-portrait branches.
     */
    public JSONArray genLandscape() {
        JSONArray array = new JSONArray();
        JSONObject obj;

        obj = genPage1();
        array.put(obj);
        obj = genPage2(Configuration.ORIENTATION_LANDSCAPE);
        array.put(obj);
        obj = genPage7(Configuration.ORIENTATION_LANDSCAPE);
        array.put(obj);
        obj = genPage8(Configuration.ORIENTATION_LANDSCAPE);
        array.put(obj);

        return array;
    }

    // Shuffled banners of the given type, excluding this app and packages already used on the page
    private List<LocalBannerItem> getLocalBannerItems(String type) {

        List<LocalBannerItem> items = new ArrayList<LocalBannerItem>();
        for (LocalBannerItem item : bannerItems) {
            String packName = item.getPackageName();
            if (item.getBannerType().equals(type)) {
                if (!packName.equals(packageName)) {
                    // The size check only skips a lookup; with an empty set, contains would also
                    // be false, so the result is the same either way.
                    if (usedPackageName.size() > 0) {
                        if (!usedPackageName.contains(packName)) {
                            items.add(item);
                        }
                    } else {
                        items.add(item);
                    }
                }
            }
        }

        // Shuffling turns the "first n items" loops in pages 2 and 8 into a random selection. For
        // example, with five middle banners, landscape page 2 takes whichever three land first.
        Collections.shuffle(items);

        return items;
    }

    /**
     * These keys are the same four that LocalBanner.parseOneColumn and parseTwoColumn read back
     * with getString, so renaming a key on one side breaks parsing of that page.
     */
    private JSONObject genBannerObject(LocalBannerItem item) {
        JSONObject banner = new JSONObject();

        try {
            banner.put("bannerType", item.getBannerType());
            banner.put("localPath", item.getLocalPath());
            banner.put("packageName", item.getPackageName());
            banner.put("targetLink", item.getTargetLink());
        } catch (JSONException ex) {
            Log.e(TAG, "genBannerObject - JSONException: " + ex.getMessage());
        }

        return banner;
    }

    private JSONObject genPage1() {

        JSONObject json = new JSONObject();

        try {
            json.put("bannerType", "00");
            json.put("layoutType", "top banner");
            json.put("pageId", 1);
            json.put("pageName", "loadingPage");

            // Requires at least one "small" banner from another package. With an empty list,
            // nextInt(0) throws IllegalArgumentException, which the JSONException handler does not
            // catch.
            List<LocalBannerItem> items = getLocalBannerItems("small");
            LocalBannerItem item = items.get(random.nextInt(items.size()));

            JSONArray arrayInner = new JSONArray();
            arrayInner.put(genBannerObject(item));

            // Wrapping the single column in an outer array gives bannerInfoList a length of 1,
            // which the parser reads as a one-column layout.
            JSONArray arrayOuter = new JSONArray();
            arrayOuter.put(arrayInner);

            json.accumulate("bannerInfoList", arrayOuter);

        } catch (JSONException ex) {
            Log.e(TAG, "genPage1 - JSONException: " + ex.getMessage());
        }

        return json;
    }

    private JSONObject genPage2(int orientation) {

        JSONObject json = new JSONObject();

        try {
            json.put("bannerType", "00");
            json.put("layoutType", "P_Fullpage");
            json.put("pageId", 2);
            json.put("pageName", "crossSelling");

            JSONArray arrayInner = new JSONArray();

            // Portrait shows one random "full" banner. Landscape lists the first three or fewer
            // shuffled "middle" banners: two candidates give two entries, and zero gives an empty
            // column without an exception.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                List<LocalBannerItem> items = getLocalBannerItems("full");
                LocalBannerItem item = items.get(random.nextInt(items.size()));
                arrayInner.put(genBannerObject(item));
            } else {
                List<LocalBannerItem> items = getLocalBannerItems("middle");
                int size = items.size();
                for (int i = 0; i < size && i < 3; i++) {
                    LocalBannerItem item = items.get(i);
                    arrayInner.put(genBannerObject(item));
                }
            }

            JSONArray arrayOuter = new JSONArray();
            arrayOuter.put(arrayInner);

            json.accumulate("bannerInfoList", arrayOuter);

        } catch (JSONException ex) {
            Log.e(TAG, "genPage2 - JSONException: " + ex.getMessage());
        }

        return json;
    }

    private JSONObject genPage7(int orientation) {

        JSONObject json = new JSONObject();

        try {
            json.put("bannerType", "00");
            json.put("layoutType", "P_Fullpage");
            json.put("pageId", 7);
            json.put("pageName", "crossSelling");

            JSONArray arrayInner = new JSONArray();

            // Has the same precondition as page 1, here for "full" banners from other packages.
            List<LocalBannerItem> items = getLocalBannerItems("full");
            LocalBannerItem item = items.get(random.nextInt(items.size()));
            arrayInner.put(genBannerObject(item));

            JSONArray arrayOuter = new JSONArray();
            arrayOuter.put(arrayInner);

            json.accumulate("bannerInfoList", arrayOuter);

        } catch (JSONException ex) {
            Log.e(TAG, "genPage8Portrait - JSONException: " + ex.getMessage());
        }

        return json;
    }

    private JSONObject genPage8(int orientation) {

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return genPage8Portrait();
        } else {
            return genPage8Landscape();
        }
    }

    private JSONObject genPage8Portrait() {
        JSONObject json = new JSONObject();

        try {
            json.put("bannerType", "00");
            json.put("layoutType", "P_list all");
            json.put("pageId", 8);
            json.put("pageName", "morepage");

            JSONArray arrayInner = new JSONArray();

            List<LocalBannerItem> items = getLocalBannerItems("middle");
            int size = items.size();

            // Takes six or fewer shuffled "middle" banners in one column; for example, four
            // candidates give four entries.
            for (int i = 0; i < size && i < 6; i++) {
                LocalBannerItem item = items.get(i);
                arrayInner.put(genBannerObject(item));
            }

            JSONArray arrayOuter = new JSONArray();
            arrayOuter.put(arrayInner);

            json.accumulate("bannerInfoList", arrayOuter);

        } catch (JSONException ex) {
            Log.e(TAG, "genPage8Portrait - JSONException: " + ex.getMessage());
        }

        return json;
    }

    private JSONObject genPage8Landscape() {
        JSONObject json = new JSONObject();
        // Clearing first limits the exclusion to the packages chosen for the left column in this
        // call.
        usedPackageName.clear();

        try {
            json.put("bannerType", "00");
            json.put("layoutType", "P_list all");
            json.put("pageId", 8);
            json.put("pageName", "morepage");

            JSONArray arrayLeft = new JSONArray();

            List<LocalBannerItem> items = getLocalBannerItems("big");
            int size = items.size();

            // The left column gets up to two "big" banners, and each package is recorded. For
            // example, if the left column picks packages A and B, "middle" items from A or B are
            // filtered out before the right column takes up to five.
            for (int i = 0; i < size && i < 2; i++) {
                LocalBannerItem item = items.get(i);
                arrayLeft.put(genBannerObject(item));
                usedPackageName.add(item.getPackageName());
            }

            JSONArray arrayRight = new JSONArray();

            items = getLocalBannerItems("middle");
            size = items.size();

            for (int i = 0; i < size && i < 5; i++) {
                LocalBannerItem item = items.get(i);
                arrayRight.put(genBannerObject(item));
            }

            JSONArray arrayOuter = new JSONArray();
            // Two inner arrays give bannerInfoList a length of 2; the parser treats index 0 as the
            // left side.
            arrayOuter.put(arrayLeft);
            arrayOuter.put(arrayRight);

            json.accumulate("bannerInfoList", arrayOuter);

        } catch (JSONException ex) {
            Log.e(TAG, "genPage8Landscape - JSONException: " + ex.getMessage());
        }

        return json;
    }
}
