/*
 * Serves banner data to the UI from one shared instance that asks the remote source first and
 * falls back to the local one for each query. getInstance builds the instance only when the
 * bundled banner list asset exists, and rebuilds it when a different Context is passed. It also
 * asks the remote source to process its list on every call. Each page request fires a background
 * HTTP GET that reports the page view for pages 1, 2, 7 and 8.
 */
package com.velrivio.banner_system.store;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velrivio.banner_system.banner.LocalBanner;
import com.velrivio.banner_system.banner.RemoteBanner;
import com.velrivio.banner_system.util.MiscUtil;
import com.velrivio.dev.AppInfo;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The class provides banners to other UI layer. It serves singleton pattern
 * and load the whole banner store upon validation checks.
 */
public class BannerStore {
    private static final String TAG = "BannerSystem";
    
    // Landing-page hit URLs (settings: runs and tests point them at the stand-in server)
    public static String PAGE1_PORT_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=26336";
    public static String PAGE1_LAND_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=26336";
    public static String PAGE2_PORT_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=25811";
    public static String PAGE2_LAND_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=26773";
    public static String PAGE7_PORT_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=25811";
    public static String PAGE7_LAND_URL = "http://m.banner-tracker.example/TW_WAP/ldp/LDP.html?id=26773";
    public static String PAGE8_PORT_URL = "http://www.promo-stats.example/TW_WAP/ldp/LDP.html?id=25813";
    public static String PAGE8_LAND_URL = "http://www.promo-stats.example/TW_WAP/ldp/LDP.html?id=25813";
    
    /**
     * The stored Context is compared by reference in getInstance to decide whether to rebuild, so
     * it lives beside the shared instance.
     */
    private static BannerStore instance;
    private static Context context;
    private static final boolean useRemote = true;

    private RemoteBanner remoteBanner;
    private LocalBanner localBanner;
    private AsyncTask<String, Void, Void> sendDataTask;

    private BannerStore(Context context) {
        BannerStore.context = context;
        localBanner = new LocalBanner(context);
        remoteBanner = new RemoteBanner(context);
    }
    
    /**
     * Since this is a singleton class, it also handles context switch. It also
     * checks whether the local banner list exists, null returned if false.
     */
    public static BannerStore getInstance(Context context) {
        BannerStore ret = null;
        if (!MiscUtil.isLocalBannerListExist(context)) return ret;
        
        // Passing the same Context object reuses the instance; any other Context builds new local
        // and remote sources.
        if (context != BannerStore.context) {
            instance = new BannerStore(context);
        }
        
        // Runs on every call, not only on construction, so each repeated getInstance repeats the
        // remote list processing.
        instance.processBannerList();
        ret = instance;
        
        return ret;
    }
    
    /**
     * Get a specific BannerPage object for drawing.
     */
    public BannerPage getBannerPage(int pageIndex, int orientation) {
        // The view report is sent as soon as the remote lookup returns, whether or not the remote
        // source had the page, and before the local fallback is tried.
        BannerPage page = remoteBanner.getBannerPage(pageIndex, orientation);
        sendDataToServer(pageIndex, orientation);
        
        if (page == null) {
            page = localBanner.getBannerPage(pageIndex, orientation);
        }
        
        return page;
    }
    
    public void recycleBanners() {
        remoteBanner.recycleBanners();
        localBanner.recycleBanners();
    }
    
    public List<BannerItem> getAllBanners() {
        List<BannerItem> all = remoteBanner.getAllBanners();
        // Only null from the remote source triggers the local fallback; an empty remote list is
        // returned as is.
        if (all == null) {
            all = localBanner.getAllBanners();
        }
        return all;
    }
    
    public List<BannerItem> getBanners(String categoryName) {
        List<BannerItem> banners = null;
        banners = remoteBanner.getBanners(categoryName);
        if (banners == null) {
            banners = localBanner.getBanners(categoryName);
        }
        
        return banners;
    }
    
    public List<BannerItem> getInGameBanners() {
        // Same fallback as getBanners, fixed to the "small" category.
        List<BannerItem> banners = remoteBanner.getBanners("small");
        if (banners == null) {
            banners = localBanner.getBanners("small");
        }
        
        return banners;
    }
    
    private void processBannerList() {
        remoteBanner.processBannerList();
    }
    
    private void sendDataToServer(int pageIndex, int orientation) {
        String dataUrl = "";
        // Picks the hit URL by orientation and page. Any page other than 1, 2, 7 or 8 leaves
        // dataUrl empty, so nothing is sent. Example: page 2 in portrait gives PAGE2_PORT_URL
        // followed by &packageName, &deviceId and &pageId=2.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switch (pageIndex) {
            case 1:
                dataUrl = PAGE1_PORT_URL;
                break;
            case 2:
                dataUrl = PAGE2_PORT_URL;
                break;
            case 7:
                dataUrl = PAGE7_PORT_URL;
                break;
            case 8:
                dataUrl = PAGE8_PORT_URL;
                break;
            }
        } else {
            switch (pageIndex) {
            case 1:
                dataUrl = PAGE1_LAND_URL;
                break;
            case 2:
                dataUrl = PAGE2_LAND_URL;
                break;
            case 7:
                dataUrl = PAGE7_LAND_URL;
                break;
            case 8:
                dataUrl = PAGE8_LAND_URL;
                break;
            }
        }
        
        if (!TextUtils.isEmpty(dataUrl)) {
            dataUrl += "&packageName=" + AppInfo.PACKAGE_NAME
                    + "&deviceId=" + AppInfo.DEVICE_UDID
                    + "&pageId=" + pageIndex;
            
            // A new task is made per call because an AsyncTask can be executed only once; the
            // field keeps only the most recent one.
            sendDataTask = new SendDataTask();
            sendDataTask.execute(dataUrl);
        }
    }
    
    /**
     * Runs the requests off the main thread; each argument URL is requested in turn and nothing is
     * returned to the caller.
     */
    private class SendDataTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... args) {
            for (String arg : args) {
                accessNetwork(arg);
            }
            return null;
        }
        
        private void accessNetwork(String url) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet get = new HttpGet();
                // Spaces are escaped because URI rejects them; any other illegal character still
                // makes the constructor throw, which the catch below logs.
                get.setURI(new URI(url.replace(" ", "%20")));
                HttpResponse resp = httpClient.execute(get);
                Log.d(TAG, "accessNetwork - status code: " 
                        + resp.getStatusLine().getStatusCode()
                        + ", url: " + url);
            } catch (Exception ex) {
                // Any failure, whether a bad URI or a network error, is only logged, so a lost
                // report never reaches the caller.
                Log.e(TAG, "accessNetwork - Exception: " + ex.getMessage());
            } finally {
                // Releases the connection, whose response is not read
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
