/*
 * Runs a timed startup sequence: a landing page, then a cross-selling page, then the app's real
 * main activity, after which this activity finishes itself. onCreate resolves the main class name
 * and the banner store, and UpdateContentView builds whichever page mPageAttribute selects. A
 * single Runnable posted on the main-thread Handler drives the timing. The landing page's first
 * layout pass schedules it, its first run switches to cross-selling and reposts itself, and its
 * second run calls startApp. The timer, the close button and a resume after a pause can all reach
 * startApp, and its guard lets only the first of them launch anything.
 */
package com.velrivio.banner_system;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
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

public class StartBannerSystem extends Activity{
	
    /**
     * Milliseconds the landing page stays up after its first layout; CROSS_SELLING_PAGE_TIME is
     * how long the cross-selling page follows. With no taps, the main activity therefore starts
     * about 8000 ms after the landing layout appears.
     */
    private final static int LOADING_PAGE_TIME = 3000;
    private final static int CROSS_SELLING_PAGE_TIME = 5000;
	
	ListView listView;
	LandingPageLayout land_layout;
    List<BannerItem> bannerItems;

    /**
     * Created in a field initializer on the UI thread, so it posts to the main looper and the
     * runnable can touch views directly.
     */
    private Handler handler = new Handler();
    private Runnable scheduleRunnable = null;
    
    enum PageAttribute{
    	LANDING_PAGE,
    	CROSSELLING_PAGE
    }
    
    private PageAttribute mPageAttribute = PageAttribute.LANDING_PAGE;
    /**
     * cancelTimeSchedule stops both the runnable and the close button once the close animation has
     * ended. startCrosselling blocks a second runnable. isAlreadyStartApp limits startApp to one
     * launch. appPaused records that onPause has run.
     */
    private boolean cancelTimeSchedule = false;
    private boolean startCrosselling = false;
    private boolean isAlreadyStartApp = false;
    private boolean appPaused = false;
    /**
     * Static, so if the launching intent has no extras, the value from an earlier instance in the
     * same process is kept and the meta-data lookup is skipped.
     */
    public static String mainClassName = null;
    private void initTimeSchedule(){
    	// Builds and posts the runnable only once: the null check makes repeated onGlobalLayout
    	// callbacks harmless.
    	if(scheduleRunnable == null &&
    	   !startCrosselling){
	    	scheduleRunnable = new Runnable() {
				@Override
				public void run() {
					if(!cancelTimeSchedule){
						if(mPageAttribute == PageAttribute.LANDING_PAGE){
							AppInfo.setCrossSellingPage();
							land_layout.release();
							// Switches to the cross-selling page, then reposts this same runnable,
							// so its next run, CROSS_SELLING_PAGE_TIME later, takes the else
							// branch and starts the app.
							startCrosselling = true;
                            mPageAttribute = PageAttribute.CROSSELLING_PAGE;
                            UpdateContentView();
                            handler.postDelayed(this, CROSS_SELLING_PAGE_TIME);
						}else{
                            handler.removeCallbacks(this);
                            startApp();
						}
					}
				}
			};
			// Only the landing page's layout listener calls this method, so the first delay is
			// LOADING_PAGE_TIME.
			if(mPageAttribute == PageAttribute.LANDING_PAGE){
				handler.postDelayed(scheduleRunnable, LOADING_PAGE_TIME);
			}else{
				handler.postDelayed(scheduleRunnable, CROSS_SELLING_PAGE_TIME);
			}
    	}
    }
    
    private boolean initializeBanner(){
        BannerConfiguration.bannerStore = BannerStore.getInstance(this );
        if(BannerConfiguration.bannerStore != null) {
            return true;
    	}
        return false;
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
        mPageAttribute = PageAttribute.LANDING_PAGE;
		cancelTimeSchedule = false;
		isAlreadyStartApp = false;
        startCrosselling = false;
	    super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // An explicit StartMainClass extra takes priority; it is then removed, so later reads
            // of getIntent() no longer see it.
            mainClassName = extras.getString("StartMainClass");
            if(mainClassName != null){
                if(BannerConfiguration.DEBUG){
                    Log.d("VelrivioBanner", "StartMainClass");
                }
                getIntent().removeExtra("StartMainClass");
            }
        }

        if(mainClassName == null){
            try {
                // Falls back to the StartMainClass entry in this activity's manifest meta-data.
                // With no meta-data bundle, the NullPointerException is caught and mainClassName
                // stays null, and startApp then finishes without launching anything.
                mainClassName = this.getPackageManager().getActivityInfo(
                        this.getComponentName(), PackageManager.GET_META_DATA).
                        metaData.getString("StartMainClass");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
        if(BannerConfiguration.DEBUG){
            Log.d("VelrivioBanner", "mainClassName="+mainClassName);
        }
        if(startCrosselling){
            mPageAttribute = PageAttribute.CROSSELLING_PAGE;
        }
        initializeBanner();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UpdateContentView();



	}

    /**
     * Rebuilds the page named by mPageAttribute from scratch after recycling the store's banners;
     * it runs at creation, when the timer switches pages, and on configuration changes.
     */
    void UpdateContentView(){
        if(BannerConfiguration.bannerStore != null){
            BannerConfiguration.bannerStore.recycleBanners();
        }
        if(mPageAttribute == PageAttribute.LANDING_PAGE){
            AppInfo.getInstance(this);
            AppInfo.setAppStart();
            AppInfo.setStartLandingPage();
            land_layout = new LandingPageLayout(this);
            setContentView(land_layout);
            // The listener stays registered and fires on every layout pass, but only its first
            // call schedules the countdown, so timing begins once the landing page has been laid
            // out.
            ViewTreeObserver vto = land_layout.getViewTreeObserver();
        	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					initTimeSchedule();
				}
			});
        }else{
            CrossSellingPageLayout crossPage = new CrossSellingPageLayout(this);
            setContentView(crossPage.getView());
            final ImageView closePage = crossPage.getCloseButton();
            closePage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a finished animation has set cancelTimeSchedule, any later taps do
                    // nothing.
                    if(!cancelTimeSchedule) {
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
                                // Removing the pending runnable and setting the flag stop the
                                // timer from calling startApp again after this tap.
                                handler.removeCallbacks(scheduleRunnable);
                                cancelTimeSchedule = true;
                                if(BannerConfiguration.DEBUG){
                                    Log.d("VelrivioBanner", "cancelTimeSchedule");
                                }
                                startApp();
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
                }
            });
        }
    }

    /**
     * Launches mainClassName once through an explicit Intent, but recycles the banners and
     * finishes this activity on every call; a null name or one that fails to load just finishes.
     */
    private void startApp(){
		Class<?> c = null;
        if(!isAlreadyStartApp) {
            isAlreadyStartApp = true;
            if(mainClassName != null) {
                try {
                    c = Class.forName(mainClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if(c != null){
                Intent mainIntent = new Intent(this, c);
                if(BannerConfiguration.DEBUG){
                    Log.d("VelrivioBanner", "Start "+mainClassName);
                }
                startActivity(mainIntent);
            }else{
                if(BannerConfiguration.DEBUG){
                    Log.d("VelrivioBanner", "Error StartUp Class");
                }
            }
        }
        startCrosselling = false;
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
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stops the countdown while the activity is hidden; nothing reposts the runnable, and
    	// onResume goes straight to startApp instead.
    	handler.removeCallbacks(scheduleRunnable);
    	appPaused = true;
    }
    
    @Override
    protected void onResume() {
    	// appPaused is never reset, but isAlreadyStartApp keeps repeated resumes from launching
    	// the main activity twice.
    	super.onResume();
    	AppInfo.setAppStart();
    	// Coming back after a pause skips the remaining banner pages
    	if(appPaused){
    		startApp();
    	}
    }
}
