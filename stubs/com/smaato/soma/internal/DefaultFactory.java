/*
 * Stand-in for the Smaato SOMA SDK (no registry serves it). Its downloaders ask the ad server at
 * serverUrl for a banner of the requested type and size; the answer is a form
 * (type, image, richmedia, media, click, beacon), with no type when there is no ad. The listeners
 * get the banner on the main thread; asyncLoadBeacons calls the banner's beacon URL.
 */
package com.smaato.soma.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.AdType;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.UserSettings;
import com.smaato.soma.internal.requests.RequestsBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultFactory {
    /** The ad server: a placeholder host; the tests and the start point it at the stand-in server. */
    public static String serverUrl = "https://soma.invalid/oapi/reqAd.jsp";
    private static final DefaultFactory instance = new DefaultFactory();

    public static DefaultFactory getDefaultFactory() {
        return instance;
    }

    public AdDownloaderInterface createAdDownloader(Context context) {
        return new Downloader();
    }

    /** The body of a GET of url, as text. */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", RequestsBuilder.getInstance().getUserAgent());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static final class Downloader implements AdDownloaderInterface {
        private final AdSettings settings = new AdSettings();
        private final List<AdListenerInterface> listeners = new CopyOnWriteArrayList<AdListenerInterface>();
        private volatile Banner banner;

        public AdSettings getAdSettings() {
            return settings;
        }

        public void setUserSettings(UserSettings userSettings) {
        }

        public void setLocationUpdateEnabled(boolean enabled) {
        }

        public void addAdListener(AdListenerInterface listener) {
            listeners.add(listener);
        }

        public void asyncLoadNewBanner() {
            final String url = serverUrl + "?pub=" + settings.publisherId + "&adspace=" + settings.adspaceId
                    + "&type=" + settings.adType + "&dimension=" + settings.adDimension
                    + "&width=" + settings.bannerWidth + "&height=" + settings.bannerHeight;
            new Thread(new Runnable() {
                public void run() {
                    Map<String, String> answer = new HashMap<String, String>();
                    try {
                        for (String pair : get(url).split("&")) {
                            int eq = pair.indexOf('=');
                            if (eq > 0) {
                                answer.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                            }
                        }
                    } catch (IOException e) {
                        answer.clear();
                    }
                    banner = new Banner(answer);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            for (AdListenerInterface listener : listeners) {
                                listener.onReceiveAd(Downloader.this, banner);
                            }
                        }
                    });
                }
            }).start();
        }

        public void asyncLoadBeacons() {
            final Banner shown = banner;
            if (shown != null && shown.answer.containsKey("beacon")) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            get(shown.answer.get("beacon"));
                        } catch (IOException e) {
                            // the beacon is lost
                        }
                    }
                }).start();
            }
        }
    }

    static final class Banner implements ReceivedBannerInterface {
        final Map<String, String> answer;

        Banner(Map<String, String> answer) {
            this.answer = answer;
        }

        public ErrorCode getErrorCode() {
            return answer.containsKey("type") ? ErrorCode.NO_ERROR : ErrorCode.NO_AD_AVAILABLE;
        }

        public AdType getAdType() {
            return answer.containsKey("type") ? AdType.valueOf(answer.get("type")) : null;
        }

        public String getImageUrl() {
            return answer.get("image");
        }

        public String getRichMediaData() {
            return answer.get("richmedia");
        }

        public String getMediaFile() {
            return answer.get("media");
        }

        public String getClickUrl() {
            return answer.get("click");
        }
    }
}
