/*
 * Shows in-game banners from BannerConfiguration.bannerStore in an image view and rotates through
 * them on a timer. A java.util.Timer fires on a background thread and posts reloadContent to a
 * Handler, so the image changes on the Handler's thread. pause cancels the timer task and resume
 * builds a new one. A click reports the index of the shown item and opens its target link. The
 * constructor that takes a single BannerItem shows only that item, with no rotation or click
 * handling.
 */
package com.velrivio.banner_system.ingamebanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.BannerDirectUrl;
import com.velrivio.banner_system.BannerUtility;
import com.velrivio.banner_system.store.BannerItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrossBannerView extends ImageView implements View.OnClickListener, AdViewModule {

    private Context context;
    private Handler handler = null;

    private OnBannerClickListener mOnBannerClickListener = null;

    private SwitchContent switchContent = null;

    /**
     * The item currently on screen; onClick opens its link and loadContent redraws it.
     */
    private BannerItem lastBannerItem = null;
    /**
     * Index of the next item to show, kept within 0 to size minus 1 by reloadContent.
     */
    private int lastSwitchNumber = 0;

    List<BannerItem> bannerItems;

    public CrossBannerView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
        setupContent();
    }

    public CrossBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOnClickListener(this);
        setupContent();
    }

    public CrossBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnClickListener(this);
        setupContent();
    }

    public CrossBannerView(Context ctx, BannerItem b_item) {
        super(ctx);
        this.context = ctx;
        lastBannerItem = b_item;
        setImageBitmap(BannerUtility.fitSmallBanner(ctx, lastBannerItem.getBitmap()));
    }

    @Override
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    @Override
    public void onClick(View v) {

        if (mOnBannerClickListener != null) {
            // The id sent is the index of the item on screen; lastSwitchNumber is the next one due.
            int shown = bannerItems == null ? 0 : (lastSwitchNumber + bannerItems.size() - 1) % bannerItems.size();
            // Example: with 3 items, after item 2 is shown lastSwitchNumber is 0, so (0 + 3 - 1) %
            // 3 = 2.
            mOnBannerClickListener.onBannerClick(AdModule.CrossSelling, shown);
        }

        if (lastBannerItem != null) {
            BannerDirectUrl.openDirectUrl(context, lastBannerItem.getTargetLink());
        }
    }

    public void setupContent() {
        // Without a store, nothing is loaded and no timer starts.
        if(BannerConfiguration.bannerStore != null) {
            bannerItems = BannerConfiguration.bannerStore.getInGameBanners();

            lastSwitchNumber = 0;
            reloadContent();

            if (handler == null) {
                handler = new Handler();
            }

            if (switchContent == null) {
                // The first timer run comes one period after setup, so item 0 is shown a full period.
                switchContent = new SwitchContent(context, BannerConfiguration.CROSS_SELLING_ROTATE_TIME);
            }
        }
    }

    private void reloadContent() {
        // Shows the item at lastSwitchNumber and then advances the index with wrap-around, so with
        // 3 items the shown index runs 0, 1, 2, 0; an empty list makes get(0) throw.
        lastBannerItem = bannerItems.get(lastSwitchNumber);
        setImageBitmap(BannerUtility.fitSmallBanner(context, lastBannerItem.getBitmap()));
        lastSwitchNumber = (lastSwitchNumber + 1) % bannerItems.size();
    }

    protected class SwitchContent extends TimerTask {
        Context context;
        Timer timer;

        /*
         * milliseconds -> second
         * 1000 -> 1 sec
         * 30000 -> 30 sec
         * */
        public SwitchContent(Context cont, int milliseconds) {
            context = cont;
            timer = new Timer();
            // A TimerTask can be scheduled only once, so each resume after a pause needs a new
            // SwitchContent instead of the old one.
            timer.schedule(this, milliseconds, milliseconds);
        }

        @Override
        public void run() {
            // The timer thread must not touch the view, so the image change is posted to the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reloadContent();
                }
            });
        }
    }

    @Override
    public void resume() {
        if (handler == null) {
            handler = new Handler();
        }

        // The null check keeps a second timer from starting when resume follows setupContent with
        // no pause in between.
        if (switchContent == null) {
            switchContent = new SwitchContent(context, BannerConfiguration.CROSS_SELLING_ROTATE_TIME);
        }
    }

    @Override
    public void pause() {
        if (switchContent != null) {
            // Cancelling the Timer stops later runs and ends its thread.
            switchContent.timer.cancel();
        }
        switchContent = null;
    }

    @Override
    public int getid() {
        // Returns the index due next, not the shown one: with 3 items, after item 0 is shown this
        // returns 1.
        return lastSwitchNumber;
    }

    @Override
    public void loadContent() {
        // Redraws the current item without advancing the rotation.
        setImageBitmap(BannerUtility.fitSmallBanner(context, lastBannerItem.getBitmap()));
    }
}
