package com.velrivio.banner_system.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtil {
    private static final String TAG = "BannerSystem";

    /**
     * Reads a UTF-8 text asset; returns "" when it can't be read, which the JSON parser then
     * rejects with a JSONException.
     */
    public static String loadJSONFromAsset(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read blocks until it has at least one byte or returns -1 at the end, so "> 0"
                // ends the loop only at the end.
                for (int n; (n = is.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                // Decoding happens after all bytes are in, so a UTF-8 character split across two
                // reads stays whole.
                return out.toString("UTF-8");
            } finally {
                is.close();
            }
        } catch (IOException ex) {
            Log.e(TAG, "loadJSONFromAsset - IOException: " + ex.getMessage());
            return "";
        }
    }
}
