/*
 * Builds the landing screen as a full-size RelativeLayout with two parts: a background image from
 * the app's assets, picked by screen orientation, and a single tappable banner pinned to the top
 * when the shared banner store has a page for this app and orientation. The constructor loads the
 * banner items once through loadBannerItems, and the click handler later reads that same field to
 * find the link to open.
 */
package com.velrivio.banner_system;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrivio.banner_system.store.BannerItem;
import com.velrivio.banner_system.store.BannerPage;
import com.velrivio.dev.AppInfo;

import java.util.List;

public class LandingPageLayout extends RelativeLayout {
	
    /**
     * Stays null when there is no store or the page uses a format other than one or two columns,
     * and then only the background is shown.
     */
    private List<BannerItem> bannerItems = null;
	public LandingPageLayout(Context context) {
		super(context);
        setupLayout(context);
	}

    /**
     * Looks up the page by AppInfo.appPageID and orientation in the static store, which the
     * hosting activity fills before it builds this layout.
     */
    private void loadBannerItems(Context context, int orientation){
        if(BannerConfiguration.bannerStore != null) {
            BannerPage page = BannerConfiguration.bannerStore.getBannerPage(AppInfo.appPageID, orientation);
            BannerPage.LayoutFormat format = page.getLayoutFormat();
            if (format == BannerPage.LayoutFormat.FORMAT_ONE_COLUMN) {
                bannerItems = page.getBannerItems();
            }else if(format == BannerPage.LayoutFormat.FORMAT_TWO_COLUMN){
                // Two-column pages show their left-hand banners here
                bannerItems = page.getLeftBanners();
            }
        }
    }

    private void setupLayout(final Context context){
        LayoutParams layout_params = null;

        setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        ImageView backImg = new ImageView(context);
        layout_params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layout_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backImg.setLayoutParams(layout_params);
        // FIT_XY stretches the picture to fill the whole view and ignores its aspect ratio.
        backImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // One orientation value picks the store page, the background asset and the banner width,
        // so all three always match.
        int orientation = context.getResources().getConfiguration().orientation;
        loadBannerItems(context, orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            backImg.setImageDrawable(BannerUtility.getAssetsBitmap(
                    context, "banner_page/escape_portrait.png"));
        } else {
            backImg.setImageDrawable(BannerUtility.getAssetsBitmap(
                    context, "banner_page/escape_land.png"));
        }
        // Added before the banner so that it is drawn underneath it, because RelativeLayout draws
        // its children in the order they were added.
        addView(backImg);

        if(bannerItems != null){
            ImageView bannerImg = new ImageView(context);
            // In portrait the banner spans the screen width; in any other orientation it is a
            // fixed 320 dp converted to pixels for this device, centred at the top.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layout_params = new LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
            } else {
                layout_params = new LayoutParams(
                        BannerUtility.convertDpToPixel(context, 320.0f),
                        LayoutParams.WRAP_CONTENT);
            }
            layout_params.addRule(CENTER_HORIZONTAL);
            layout_params.addRule(ALIGN_PARENT_TOP);
            bannerImg.setLayoutParams(layout_params);
            bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only the first item of the list is shown and linked.
            bannerImg.setImageBitmap(bannerItems.get(0).getBitmap());

            bannerImg.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    BannerDirectUrl.openDirectUrl(
                            context, bannerItems.get(0).getTargetLink());
                }
            });
            addView(bannerImg);
        }
    }

    void release(){

    }
}
