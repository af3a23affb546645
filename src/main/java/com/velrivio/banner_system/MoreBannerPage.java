/*
 * Runs a full-screen cross-selling screen as its own activity. onCreate marks the page in AppInfo,
 * binds the shared banner store into BannerConfiguration and removes the title bar. It then builds
 * the content through UpdateContentView, which also runs again on every configuration change.
 * Tapping the close button plays a half-second fade-and-grow animation, and only when that ends
 * does exitPage recycle the banners and finish the activity.
 */
package com.velrivio.banner_system;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrivio.banner_system.store.BannerItem;
import com.velrivio.banner_system.store.BannerStore;
import com.velrivio.dev.AppInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class MoreBannerPage extends Activity{
    ListView listView;
	LandingPageLayout land_layout;
    List<BannerItem> bannerItems;

    enum PageAttribute{
        LANDING_PAGE,
        CROSSELLING_PAGE
    }

    /**
     * Puts the instance into the static BannerConfiguration.bannerStore, where the layouts read
     * it, and returns whether one was obtained; onCreate ignores the result.
     */
    private boolean initializeBanner(){

        BannerConfiguration.bannerStore = BannerStore.getInstance(this );
        if(BannerConfiguration.bannerStore != null) {
            return  true;
    	}
        return false;
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);


        AppInfo.setMoreCrossSellingPage();

        initializeBanner();

        // Window features must be requested before any content is set, which is why this comes
        // ahead of UpdateContentView; Android throws if a feature is requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UpdateContentView();

	}

    /**
     * Recycles the store's banners before a new CrossSellingPageLayout replaces the whole content
     * view, so each rebuild gets a fresh layout and a newly wired close button.
     */
    void UpdateContentView(){

        if(BannerConfiguration.bannerStore != null){
            BannerConfiguration.bannerStore.recycleBanners();
        }


        CrossSellingPageLayout crossPage = new CrossSellingPageLayout(this);
        setContentView(crossPage.getView());
        final ImageView closePage = crossPage.getCloseButton();
        closePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three 500 ms animators run together through playTogether: alpha goes from 1
                // to 0 while both scales go from 1 to 2, so the button fades out as it doubles in
                // size.
                ObjectAnimator fade_out =ObjectAnimator.ofFloat(
                        closePage, "alpha" , 1.0f, 0.0f).setDuration(500);
                ObjectAnimator scale_x = ObjectAnimator.ofFloat(
                        closePage, "scaleX", 1.0f, 2.0f).setDuration(500);
                ObjectAnimator scale_y = ObjectAnimator.ofFloat(
                        closePage, "scaleY", 1.0f, 2.0f).setDuration(500);
                AnimatorSet animation = new AnimatorSet();
                animation.playTogether(fade_out ,scale_x ,scale_y );
                animation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Finishing waits for the end of the animation, so the effect plays out
                        // before the activity closes.
                        exitPage();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }
                });
                animation.start();
            }
        });
    }

    private void exitPage(){
        if(BannerConfiguration.bannerStore != null){
            BannerConfiguration.bannerStore.recycleBanners();
        }
        finish();
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        UpdateContentView();
	}
}
