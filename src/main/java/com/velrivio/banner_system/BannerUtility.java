/*
 * Loads images from the app's assets, scales them to the screen width and converts dp to pixels
 * for the banner views.
 */
package com.velrivio.banner_system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and size helpers for the banner views.
 */
public class BannerUtility {
    private static final String TAG = "BannerSystem";

    public static Drawable getAssetsBitmap(Context context, String assetPath) {
        Bitmap bitmap = getBitmapFromAsset(context, assetPath);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Returns null when the asset is missing or is no image.
     */
    public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            // The inner try closes the stream even when decoding throws.
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException ex) {
            Log.e(TAG, "getBitmapFromAsset - IOException: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Scales a small banner to the screen's width, keeping its aspect ratio.
     */
    public static Bitmap fitSmallBanner(Context context, Bitmap bitmap) {
        // A width of zero would divide by zero below, so such a bitmap comes back unscaled, as
        // does null.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Height keeps the ratio with integer division, e.g. 320x50 on a 1080-pixel screen gives
        // 50*1080/320 = 168; max(1, …) keeps a very flat result at a positive height, which
        // createScaledBitmap needs.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int convertDpToPixel(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 48 dp at density 2.0 gives 96.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
