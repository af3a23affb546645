/*
 * Wraps an AdMob banner view so it can be driven through AdViewModule. The listener installed in
 * the constructor logs each ad event when BannerConfiguration.DEBUG is set. Only onPresentScreen
 * is turned into a banner click report, with source AdModule.Admob and id 0. loadContent starts
 * each ad request, while resume and pause do nothing.
 */
package com.velrivio.banner_system.ingamebanner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velrivio.banner_system.BannerConfiguration;

public class AdmobView extends AdView implements AdViewModule {

    private OnBannerClickListener mOnBannerClickListener = null;

    public AdmobView(Context context) {
        // The context must be an Activity or this cast throws ClassCastException; the view uses
        // the smart banner size and the configured ad unit id.
        this((Activity) context, AdSize.SMART_BANNER, BannerConfiguration.ADMOB_API_KEY);
    }

    public AdmobView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity, adSize, adUnitId);

        setAdListener(new AdListener() {
            @Override
            public void onDismissScreen(Ad ad) {
                if (BannerConfiguration.DEBUG) {
                    Log.d("VelrivioBanner", "Admob onDismissScreen");
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                if (BannerConfiguration.DEBUG) {
                    Log.d("VelrivioBanner", "Admob onFailedToReceiveAd");
                }
            }

            @Override
            public void onLeaveApplication(Ad ad) {
                if (BannerConfiguration.DEBUG) {
                    Log.d("VelrivioBanner", "Admob onLeaveApplication");
                }
            }

            @Override
            public void onPresentScreen(Ad ad) {
                // The field is read when the event arrives, so a listener set after construction
                // still receives reports.
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onBannerClick(AdModule.Admob, 0);
                }
                if (BannerConfiguration.DEBUG) {
                    Log.d("VelrivioBanner", "Admob onPresentScreen");
                }
            }

            @Override
            public void onReceiveAd(Ad ad) {
                if (BannerConfiguration.DEBUG) {
                    Log.d("VelrivioBanner", "Admob onReceiveAd");
                }
            }
        });
    }

    @Override
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public int getid() {
        // Always 0, matching the id sent with the click report.
        return 0;
    }

    @Override
    public void loadContent() {
        // Each call sends a new default AdRequest.
        this.loadAd(new AdRequest());
    }
}
