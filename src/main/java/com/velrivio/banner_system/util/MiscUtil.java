/*
 * Static helpers for the banner system: a density bucket name, a check for the bundled banner list
 * asset, SharedPreferences bookkeeping for two alternating banner-list slots, and file handling in
 * a hidden folder under external storage where banner images are kept. A temp copy named with a
 * tmp_ prefix is later renamed into place by normalizeFileName, and images are checked by decoding
 * them. Every file path is built from getRootDir, which caches the external storage path on first
 * use.
 */
package com.velrivio.banner_system.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * DO NOT call file operations in main thread!
 */
public class MiscUtil {
    private final static String TAG = "BannerSystem";
    private static final String VELRIVIO_DIR = ".velrivio";    
    private static String rootDir;
    
    /**
     * Preference file holding BannerList_ and ParseStatus_ keys per slot, plus BannerSlot for the
     * last successful slot.
     */
    private static final String BANNER_PREF = "banner_pref";

    /**
     * Returns dpi type as string according to current density.
     *
     * @return String denotes current dpi, possible values are "xxhdpi", "xhdpi",
     * "hdpi", "mdpi" and "ldpi"
     */
    public static String getDPIString(Context context) {
        String dpi;
        
        // Each density takes the bucket at or below it, e.g. 2.625 "xhdpi" and 4.0 "xxhdpi"; only
        // densities below 1 are "ldpi".
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 1.0F && density < 1.5F) {
            dpi = "mdpi";
        } else if (density >= 1.5F && density < 2.0F) {
            dpi = "hdpi";
        } else if (density >= 2.0F && density < 3.0F) {
            dpi = "xhdpi";
        } else if (density >= 3.0F) {
            dpi = "xxhdpi";
        } else {
            dpi = "ldpi";
        }
        return dpi;
    }

    /**
     * True only when the asset opens. A missing asset throws IOException, which is logged and
     * yields false. The stream is closed straight away because only existence matters.
     */
    public static boolean isLocalBannerListExist(Context context) {
        boolean ret = false;
        InputStream is;
        try {
            is = context.getAssets().open("banners/Banners.json");
            if (is != null) {
                ret = true;
                is.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "isLocalBannerListExist - IOException: " + e.getMessage());
        }
        return ret;
    }
    
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
    
    public static String getBannerListFromPref(Context context, int slot) {
        String bannerList = "BannerList_" + slot;        
        SharedPreferences pref = context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        // Returns an empty string when the slot has never been written or was cleared.
        return pref.getString(bannerList, "");
    }
    
    public static void setBannerListToPref(Context context, int slot, String bannerListStr) {
        String bannerList = "BannerList_" + slot;
        
        SharedPreferences pref= context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(bannerList, bannerListStr);
        // commit writes synchronously, so the value is stored when this returns.
        editor.commit();
    }
    
    public static void deleteBannerListFromPref(Context context, int slot) {
        String bannerList = "BannerList_" + slot;
        
        SharedPreferences pref = context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(bannerList);
        editor.commit();
    }
    
    /**
     * All banner files live in a hidden ".velrivio" folder under external storage.
     */
    public static void makeHomeDir() {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        File homeDir = new File(homeDirStr);
        if (!homeDir.exists()) {
            // mkdirs also creates any missing parent folders, and its result is only logged.
            boolean ret = homeDir.mkdirs();
            Log.d(TAG, "makeHomeDir - result: " + ret);
        }
    }
    
    public static void deleteHomeDir() {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        File homeDir = new File(homeDirStr);
        deleteRecursive(homeDir);
    }
    
    /**
     * This method is extremely heavy and must be called in background thread.
     */
    public static void removeInvalidImages() {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        File homeDir = new File(homeDirStr);
        
        File files[] = homeDir.listFiles();
        // null when the folder is missing or storage is unavailable
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A file that cannot be decoded as an image is removed; a good one is recycled at once
            // to free its pixel memory.
            Bitmap btmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (btmp == null) {
                file.delete();
            } else {
                btmp.recycle();
            }
        }
    }
    
    public static File genTargetLocalFile(String url) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        String[] subStr = url.split("/");
        String fileName = subStr[subStr.length - 1]; 
        return new File(homeDirStr + fileName); 
    }
    
    public static File genTargetLocalTempFile(String url) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        String[] subStr = url.split("/");
        // Same name with a tmp_ prefix, so the file being written never occupies the final name
        // that isLocalFileExist checks.
        String tmpFileName = "tmp_" + subStr[subStr.length - 1];
        return new File(homeDirStr + tmpFileName);
    }
    
    /**
     * Takes a bare file name, not a URL or path. Example: tmp_a.png is renamed to a.png, or
     * deleted if a.png already exists; a name without the tmp_ prefix is left alone.
     */
    public static void normalizeFileName(String tmpFileName) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;

        if (tmpFileName.startsWith("tmp_")) {
            String targetFileName = tmpFileName.substring(4);
            File tmpFile = new File(homeDirStr + tmpFileName);
            File targetFile = new File(homeDirStr + targetFileName);
            if (!targetFile.exists()) {
                tmpFile.renameTo(targetFile);
            } else {
                // target file already exists, drop the temp copy
                tmpFile.delete();
            }
        }
    }
    
    /**
     * Derives the final name the same way as genTargetLocalFile, so tmp_ copies are not counted.
     */
    public static boolean isLocalFileExist(String url) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        String[] subStr = url.split("/");
        String fileNameStr = subStr[subStr.length - 1];
        File local = new File(homeDirStr + fileNameStr);
        
        return local.exists();
    }
    
    /**
     * Unlike isLocalFileExist, takes a name relative to the hidden folder rather than a URL.
     */
    public static boolean isRemoteBannerInLocal(String pathName) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        File file = new File(homeDirStr + pathName);
        return file.exists();
    }
    
    public static Bitmap getBitmapFromLocal(Context context, String pathName) {
        String homeDirStr = getRootDir() + File.separator + VELRIVIO_DIR + File.separator;
        
        String fullPathName = homeDirStr + pathName;
        // The Context must be an Activity, since the screen size comes from its window manager;
        // any other Context fails the cast.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        float destWidth = display.getWidth();
        float destHeight = display.getHeight();
        Log.d(TAG, "getBitmapFromLocal - destWidth: " + destWidth
                + ", destHeight: " + destHeight);
        
        Options options = new Options();
        // First pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fullPathName, options);
        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;
        
        Log.d(TAG, "getBitmapFromLocal - srcWidth: " + srcWidth
                + ", srcHeight: " + srcHeight);
        
        int inSampleSize = 1;
        // Subsamples only when the image exceeds the screen in either dimension, dividing the
        // shorter image side by the matching screen side. Example: a 3000x2000 image on a 720x1280
        // screen is wider, so 2000 / 1280 = 1.5625 rounds to 2 and the decode is half size.
        if (srcHeight > destHeight || srcWidth > destWidth) {
            if (srcWidth > srcHeight) {
                inSampleSize = Math.round(srcHeight / destHeight);
            } else {
                inSampleSize = Math.round(srcWidth / destWidth);
            }
        }
        
        Options sampleOptions = new Options();
        sampleOptions.inSampleSize = inSampleSize;
        Log.d(TAG, "getBitmapFromLocal - inSampleSize: " + inSampleSize);
                
        return BitmapFactory.decodeFile(fullPathName, sampleOptions);
    }
    
    private static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete only removes a directory once it is
        // empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
    
    public static int getLastSuccessBannerSlotFromPref(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        // -1 means no slot has been recorded yet.
        return pref.getInt("BannerSlot", -1);
    }
    
    public static int getParseStatusFromPref(Context context, int slot) {
        SharedPreferences pref = context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        String parseStatus = "ParseStatus_" + slot;
        // 1 marks the slot as parsed; 0, also the default, means not parsed.
        return pref.getInt(parseStatus, 0);
    }
    
    /**
     * Treats the slots as 0 and 1 and flips between them. With slot 1, BannerSlot becomes 1,
     * ParseStatus_1 becomes 1, ParseStatus_0 becomes 0 and BannerList_0 is emptied, all in one
     * commit.
     */
    public static void setParseStatusToPref(Context context, int slot) {
        String parseStatus = "ParseStatus_" + slot;
        String clearParseStatus = "ParseStatus_" + (1 - slot);
        String clearBannerList = "BannerList_" + (1 - slot);
        
        SharedPreferences pref = context.getSharedPreferences(
                BANNER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("BannerSlot", slot);
        editor.putInt(parseStatus, 1);
        editor.putInt(clearParseStatus, 0);
        editor.putString(clearBannerList, "");
        editor.commit();
    }
    
    public static boolean isValidBitmap(File file) {
        // Decodes the whole image to test it, then recycles it; a null decode means the file is
        // not a readable image.
        Bitmap tmpBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        boolean valid = true;
        if (tmpBmp == null) {
            valid = false;
        } else {
            tmpBmp.recycle();
        }
        return valid;
    }
    
    private static String getRootDir() {
        // Computed once, so later changes to the storage path are not picked up.
        if (null == rootDir) {
            rootDir= Environment.getExternalStorageDirectory().toString();
        }
        return rootDir;
    }
}
