/*
 * Shows one ad module at a time inside a full-size RelativeLayout child, picking among
 * cross-selling, AdMob, LansaVia and power-tip modules by a weighted random draw. Each enabled
 * module owns a half-open slice of [0, lastRateTotal) sized by its rate. A Timer task posts each
 * tick to a Handler, and reloadContent swaps the shown view when the draw picks a different type.
 * pause, remove and removeModuleView stop that timer, and resume or initPowerToolTip restart it
 * when more than one module is active. A click on the power tip counts it, notifies the listener,
 * disables the tip and animates it away over the next module.
 */
package com.velrivio.banner_system.ingamebanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.dev.AppInfo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class InGameBannerView extends LinearLayout implements View.OnClickListener
{
	//===========================
//	***   CLASS  MEMBER    ***//
	//===========================
	private Context context = null;
	/**
	 * Container for the shown module; module views are only ever attached to and detached from
	 * this layout.
	 */
	private RelativeLayout main_layout = null;
	/**
	 * Created lazily by initRotateContentTask on the calling thread, so timer ticks run
	 * reloadContent on that thread's looper.
	 */
	private Handler handler = null;
	
	// Feature Module
	private boolean enableCrossSelling = true;
	/**
	 * The single-module constructor clears all these flags and sets one back; rotateBannerSwitch
	 * false means no rotation timer is ever created.
	 */
	private boolean enableAdmob = true;
	private boolean enableLansaVia = true;
	private boolean rotateBannerSwitch = true;
	
	// Refresh Timer
	private SwitchBannerModule rotateAdsModule = null;
	
	// Content Module List
	private AdModuleClass defaultAdModule = null;
	/**
	 * List order sets the order of the rate slices and the fallback at index 0 in
	 * getNextRateModule.
	 */
	private ArrayList<AdModuleClass> activeAdModuleList = new ArrayList<AdModuleClass>();
	
	// Module Rotate Rate
	private Random random = new Random();
	/**
	 * Sum of rate_total over enabled modules after each add or recompute; it is the exclusive
	 * bound of the random draw.
	 */
	private int lastRateTotal;
	/**
	 * Module whose view is currently attached to main_layout; resume, pause and onClick act on it,
	 * so it must be set before they run.
	 */
	private AdModuleClass lastAdModule;
	
	// Callback
	private OnBannerClickListener mOnBannerClickListener = null;
	
	
	//===========================
//	***   CONSTRUCTOR      ***//
	//===========================
	public InGameBannerView(Context context)
	{
		super(context);
		this.context = context;
		// Clicks on this layout are routed to onClick below.
		setOnClickListener(this);
		setupView();
	}
	
	public InGameBannerView(Context context, int module)
	{
		super(context);
		this.context = context;
		
		// Only one module is enabled, and rotation is turned off because there is nothing to
		// rotate between.
		enableLansaVia = false;
	    enableAdmob = false;
		enableCrossSelling = false;
		rotateBannerSwitch = false;
		
		switch(module){
		  case AdModule.CrossSelling:
			enableCrossSelling = true;
			// Writes the shared static rate, so the module gets a positive weight even if the
			// configured rate was 0; later instances see 100 too. A module value matching no case
			// leaves every module off, and setupView then adds nothing.
			BannerConfiguration.CROSS_SELLING_RATE = 100;
				break;
		  case AdModule.LansaVia:
			enableLansaVia = true;
			BannerConfiguration.LANSAVIA_ROTATE_RATE = 100;
				break;
		  case AdModule.Admob:
			enableAdmob = true;
		    BannerConfiguration.ADMOB_ROTATE_RATE = 100;
				break;
		} 
		setOnClickListener(this);
		setupView();
	}
	
	public InGameBannerView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		setOnClickListener(this);
		setupView();
	}
	
	public InGameBannerView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		setOnClickListener(this);
		setupView();
	}
	
	//===========================
//	***  USER FCN      ***//
	//===========================
	public void remove()
	{
		// Stops the rotation first, so that no reload runs on the emptied list
		if( rotateAdsModule != null )
			rotateAdsModule.timer.cancel();
		// Cleared so a later resume builds a new timer, because a cancelled Timer cannot run tasks
		// again.
		rotateAdsModule = null;
		Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
		while( list_it.hasNext()){
			 AdModuleClass the_module = list_it.next();
			 // Each module is paused before its view is detached, so the LansaVia view stops its
			 // own refresh timer.
			 the_module.view.pause();
			 main_layout.removeView ( (View) the_module.view );
			 // Removing through the iterator keeps the iteration valid while the list empties.
			 list_it.remove();
		}
		// Drops the container itself, so this banner shows nothing after remove.
		removeView(main_layout);
		if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","remove");}
	}
	
	public void removeModuleView(int type )
	{
		Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
		while( list_it.hasNext()){
			AdModuleClass the_module = list_it.next();
			if(the_module.type == type){
				the_module.view.pause();
				main_layout.removeView ( (View) the_module.view );
				// The list is changed directly here, so the loop must break right after and never
				// advance this iterator again.
				activeAdModuleList.remove(the_module);
				
				// Stop rotating when at most one module is left
				if( activeAdModuleList.size() <= 1 && rotateAdsModule != null && rotateBannerSwitch){
					rotateAdsModule.timer.cancel();
					// Cleared so that a module added later starts a new timer
					rotateAdsModule = null;
				}
				
				// Rate Module
				recomputeModuleRate();
				// The module on screen was removed: another one takes its place
				if( the_module == lastAdModule && activeAdModuleList.size() > 0 )
					reloadContent();
				if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","removeModuleView "+ type + " SUCCESS size = "+ activeAdModuleList.size() );}
				// Only the first module of the given type is removed.
				break;
			}
		}
	}
	
	/**
	 * Lays the enabled modules end to end from 0 in list order. Disabled modules keep their old
	 * ranges, but getNextRateModule skips them because it checks enable. Example: A 30 disabled
	 * and B 70 gives B [0, 70) with a total of 70.
	 */
	private void recomputeModuleRate()
	{
		lastRateTotal = 0;
		Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
		while( list_it.hasNext()){
			AdModuleClass the_module = list_it.next();
			if(the_module.enable){
				the_module.rate_min = lastRateTotal; 
				the_module.rate_max =  the_module.rate_min + the_module.rate_total;
				lastRateTotal   += the_module.rate_total;
			}
		}
	}
	
	private void initRotateContentTask()
	{
		// One module needs no rotation, so no timer is made.
		if( activeAdModuleList.size() > 1 )
		{	
			if( handler == null )
			   handler = new Handler();
			// No second timer is made while one is running.
			if( rotateAdsModule == null && rotateBannerSwitch )
			   rotateAdsModule = new SwitchBannerModule(context,BannerConfiguration.ADBANNER_MODULE_ROTATE_TIME);
		}
	} 
	
	private void setupView()
	{
		// The container is built once per view.
		if(main_layout == null)
		{
			main_layout = new RelativeLayout(context);
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			main_layout.setLayoutParams(backParams);
			this.addView(main_layout);
		} 
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.gravity = Gravity.CENTER;
		
		// Slices restart at 0 because modules are added below in a fixed order: cross-selling,
		// AdMob, then LansaVia.
		lastRateTotal = 0;
		// Cross selling
		if( enableCrossSelling && BannerConfiguration.CROSS_SELLING_RATE > 0)
			addModule(new CrossBannerView(context), AdModule.CrossSelling, BannerConfiguration.CROSS_SELLING_RATE, bannerParams);
		// Admob
		if( enableAdmob && BannerConfiguration.ADMOB_ROTATE_RATE > 0)
		{
			AdmobView admobView = new AdmobView(context);
			// AdMob is asked to load here; the LansaVia view starts loading from its own
			// constructor.
			admobView.loadContent();
			addModule(admobView, AdModule.Admob, BannerConfiguration.ADMOB_ROTATE_RATE, bannerParams);
		}
		// Massive Impact
		if( enableLansaVia && BannerConfiguration.LANSAVIA_ROTATE_RATE > 0)
			addModule(new LansaViaAdView(context), AdModule.LansaVia, BannerConfiguration.LANSAVIA_ROTATE_RATE, bannerParams);
		
		// With no module the banner stays empty, and lastAdModule stays null.
		if(activeAdModuleList.size() == 0){
			if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","setupView : ERROR Banner Size");}
			return;
		}
		// Only the last module added is attached, so with all three enabled LansaVia shows first.
		// Rotation is not started here; resume or initPowerToolTip starts it.
		main_layout.addView( (View) lastAdModule.view);
		if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","setupView : " + lastAdModule.type +  " size = "+ activeAdModuleList.size() );}
	}
	
	// Adds a module with the next range of rates; the last one added is shown first
	private void addModule(AdViewModule view, int type, int rate, LinearLayout.LayoutParams bannerParams)
	{
		AdModuleClass the_module = new AdModuleClass();
		the_module.view = view;
		((View) the_module.view).setLayoutParams(bannerParams);
		the_module.enable = true;
		the_module.type = type;
		the_module.rate_total = rate;
		
		// Each new slice starts at the running total; cross-selling 30 then AdMob 70 gives [0, 30)
		// and [30, 100), with a total of 100.
		the_module.rate_min = lastRateTotal; 
		the_module.rate_max =  the_module.rate_min + the_module.rate_total;
		activeAdModuleList.add(the_module);
		lastRateTotal   += the_module.rate_total;
		lastAdModule = the_module;
		// The newest module is also the fallback for draws that match no slice.
		defaultAdModule = the_module;
	}
	
	// Enable or disable a module at runtime
	public void enableModuleView(int type,boolean set )
	{
		Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
		while( list_it.hasNext()){
			AdModuleClass the_module = list_it.next();
			if(the_module.type == type){
				// Recomputing afterwards drops a disabled module's slice and shifts the others
				// down.
				the_module.enable = set;
				// defaultAdModule can be null when no module was created in setupView; this
				// dereference then throws.
				if(the_module.type == defaultAdModule.type )
				  defaultAdModule.enable = set;
				
				// Rate Module
				recomputeModuleRate();
				break;
			}
		}
	}
	
	// Power tool tip module
	public void initPowerToolTip(List<String> imageFiles)
	{
		LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.gravity = Gravity.CENTER;
		// The tip is not attached or made the default here; it appears only when a later draw
		// picks it.
		AdModuleClass the_module = new AdModuleClass();
		the_module.view = new PowerToolsTipView(context,imageFiles);
		((View) the_module.view).setLayoutParams(bannerParams);
		the_module.enable = true;
		the_module.type = AdModule.PowerToolTip;
		the_module.rate_total = BannerConfiguration.POWER_TOOL_TIP_RATE;
		// Appended after the existing slices using POWER_TOOL_TIP_RATE, so a rate of 0 gives it an
		// empty slice that no draw can hit.
		the_module.rate_min = lastRateTotal; 
		the_module.rate_max =  the_module.rate_min + the_module.rate_total;
		activeAdModuleList.add(the_module);
		lastRateTotal   += the_module.rate_total;
		// Adding a module may make the count more than one, so rotation may start now.
		initRotateContentTask();
	}
	
    //========================================
    //==       USER FCN OVERRIDE FCN        ==
    //========================================
    public void resume()
    {
    	// Only the shown module is resumed; the others stay paused until a rotation brings them
    	// in.
    	lastAdModule.view.resume();
    	// Starts the rotation of several modules, again after a pause
    	initRotateContentTask();
    }
    
    public void pause()
    {
    	lastAdModule.view.pause();
    	if( rotateAdsModule != null && rotateBannerSwitch)
    		rotateAdsModule.timer.cancel();
    	// Nulled so resume can build a new timer.
    	rotateAdsModule = null;
    }
	
	//=====================================
	//=         REFRESH CONTENT CLASS     =
	//=====================================
	protected class SwitchBannerModule extends TimerTask 
	{
        /**
         * Each instance owns its own Timer, scheduled in the constructor with no delay and then a
         * tick every millseconds, so the first reload runs at once.
         */
        Timer timer;
        Context context;
		public SwitchBannerModule(Context context, int millseconds)
		{
			this.context = context;
			timer = new Timer(); 
	        timer.schedule(this, 0,millseconds); 
	        if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","InGameBannerView: SwitchBannerModule millseconds="+millseconds );}
		}
		
		@Override
		public void run() 
		{
			// Runs on the Timer's thread; posting to handler moves the view changes onto the
			// handler's thread.
			handler.post
			(
				new Runnable()
			    {
					 @Override 
				     public void run()
				     {
						 // A tick posted before its timer was stopped is dropped
						 if( rotateAdsModule != SwitchBannerModule.this ) return;
						 if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","InGameBannerView: SwitchBannerModule reloadContent" );}
						 reloadContent();
				     }
				}
			);
		}
    }

	//================================
	//=         RANDOM PICK CLASS    =
	//================================
    private AdModuleClass getNextRateModule() 
    {
        // With no enabled module of positive rate (lastRateTotal zero) no range covers the draw, so
        // the fallback below is taken. Ranges are half-open: with rates 30 and 70, draws 0-29 pick
        // the first and 30-99 the second.
        int rand = lastRateTotal > 0 ? random.nextInt(lastRateTotal) : -1;
        // Returns the first enabled module whose slice holds the draw.
        Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
        while(list_it.hasNext())
        {
        	AdModuleClass amc = list_it.next();
        	if(amc.enable == true){
        		if (rand >= amc.rate_min && rand < amc.rate_max)
        			return amc;
        	}
        } 
        // The default module is used when enabled; otherwise index 0, which needs a non-empty
        // list.
        if(defaultAdModule!=null && defaultAdModule.enable)
             return defaultAdModule;
        else return activeAdModuleList.get(0);
    }

    private void reloadContent()
    {
    	AdModuleClass nextModule = getNextRateModule(); 
    	// Drawing the shown type keeps the current view attached and running, without a pause or
    	// re-attach.
    	if( nextModule.type == lastAdModule.type){
    		if(nextModule.type == AdModule.PowerToolTip ){
    			getNextRateModule();
    		}
    		return;
    	}
		// The old view is paused before it is detached, and the new one is resumed only after it
		// is attached.
		lastAdModule.view.pause();
		main_layout.removeView((View)lastAdModule.view);
		lastAdModule = nextModule;
		main_layout.addView((View)lastAdModule.view);
		if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","InGameBannerView:reloadContent = " +lastAdModule.type);}
		// For a power tip, resume moves on to its next image.
		lastAdModule.view.resume();
    }
    
	/**
	 * rate_min and rate_max form a half-open range inside [0, lastRateTotal). type is the AdModule
	 * code: 0 for the power tip, 1 cross-selling, 2 the LansaVia ad, 3 AdMob.
	 */
	private class AdModuleClass
    {
    	AdViewModule view;
    	int rate_min;
    	int rate_max;
    	int rate_total;
    	int type;
    	boolean enable;
    }
    

    //========================================
    //==         LISTNER CALL BACK          ==
    //========================================
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.mOnBannerClickListener = listener;
        // Only modules in the list at this moment receive the listener; a tip added later by
        // initPowerToolTip does not.
        Iterator<AdModuleClass> list_it = activeAdModuleList.iterator();
		while( list_it.hasNext()){
			AdModuleClass the_module = list_it.next();
            if( the_module.view != null )
                the_module.view.setOnBannerClickListener(listener);
        }
    }
    
	//===========================
    //==       CLICK EVENT     ==
    //===========================
	@Override
	public void onClick(View v) 
	{
		if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","InGameBannerView:lastAdModule = " +lastAdModule.type );}
		// Only a click on the power tip is handled here; clicks while other modules show only
		// produce the debug log.
		if(lastAdModule.type == AdModule.PowerToolTip){
			if(AppInfo.infoPowerTipData != null){
				// Counts the click against the entry for the image index the tip is showing.
				AppInfo.infoPowerTipData.get(lastAdModule.view.getid()).triggerCount++;
				if(AppInfo.DEBUG){Log.d("VelrivioSDK","Status: triggerPowerToolTip("+lastAdModule.view.getid() + ")="+ AppInfo.infoPowerTipData.get((lastAdModule.view.getid())).triggerCount);}
			}
			if (mOnBannerClickListener != null) {
                mOnBannerClickListener.onBannerClick(AdModule.PowerToolTip, lastAdModule.view.getid());
			}
			//Animation
			final View target_view = (View) lastAdModule.view;
			// Disabling the tip drops its slice, so the draw in reloadContent cannot pick it and
			// another module is shown. The tip stays disabled until enableModuleView turns it back
			// on.
			enableModuleView(AdModule.PowerToolTip, false);
			reloadContent();
			// The detached tip is attached again on top so it can fade out over the newly shown
			// module.
			main_layout.addView(target_view);
			
			
			// Animation Setting
			int animator_duration = 1000;
			// Over one second the tip fades from alpha 1 to 0 while it grows to twice its size on
			// both axes.
			ObjectAnimator fade_out = ObjectAnimator.ofFloat(target_view, "alpha", 1f,0f).setDuration(animator_duration);
	        ObjectAnimator scale_x = ObjectAnimator.ofFloat(target_view, "scaleX", 1f,2f).setDuration(animator_duration);
	        ObjectAnimator scale_y = ObjectAnimator.ofFloat(target_view, "scaleY", 1f,2f).setDuration(animator_duration);
	 
	        AnimatorSet animation = new AnimatorSet();
	        animation.playTogether(fade_out, scale_x, scale_y);
	 
	        animation.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator animator) {}
		
					@Override
					public void onAnimationEnd(Animator animator) {
						// Detaches the tip when the animation ends and restores alpha and scale so
						// it looks normal if shown again.
						main_layout.removeView(target_view);
						//reset alpha
						target_view.setAlpha(1f);
						target_view.setScaleX(1f);
						target_view.setScaleY(1f);
					}
		
					@Override
					public void onAnimationRepeat(Animator animator) {}
		
					@Override
					public void onAnimationStart(Animator animator) {}
	        });
	        animation.start();
		}
	}

}
