/*
 * Builds the cross-selling page as a view tree at construction: a black RelativeLayout holding a
 * scrolling row of equal-width columns of banner images, with the close button laid over its top
 * right corner. The banner page is chosen by AppInfo.appPageID and the orientation at
 * construction, so showing the other orientation's page takes a new instance. Callers take the
 * root from getView() and attach their own close behaviour through getCloseButton(), since no
 * listener is set on it here.
 */
package com.velrivio.banner_system;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velrivio.banner_system.store.BannerItem;
import com.velrivio.banner_system.store.BannerPage;
import com.velrivio.dev.AppInfo;

import java.util.List;

/**
 * The cross-selling page: the banners of page AppInfo.appPageID for the current orientation, in
 * one column or in two, each opening its link when tapped, under a close button at the top right.
 */
public class CrossSellingPageLayout {

    private Context context;
    private RelativeLayout layout;
    private ImageView closeButton;

    public CrossSellingPageLayout(Context context) {
        this.context = context;
        layout = new RelativeLayout(context);
        layout.setBackgroundColor(Color.BLACK);

        LinearLayout columns = new LinearLayout(context);
        // Without a banner store the page shows no banners, only the close button over an empty
        // scroll view.
        if (BannerConfiguration.bannerStore != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            BannerPage page = BannerConfiguration.bannerStore.getBannerPage(AppInfo.appPageID, orientation);
            if (page.getLayoutFormat() == BannerPage.LayoutFormat.FORMAT_TWO_COLUMN) {
                addColumn(columns, page.getLeftBanners());
                addColumn(columns, page.getRightBanners());
            } else {
                addColumn(columns, page.getBannerItems());
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(columns, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added after the scroll view, so it is drawn above the banners.
        closeButton = new ImageView(context);
        closeButton.setImageDrawable(BannerUtility.getAssetsBitmap(context, "banner_page/close.png"));
        int size = BannerUtility.convertDpToPixel(context, 48.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(closeButton, params);
    }

    public View getView() {
        return layout;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    // One column of banners, sharing the page's width with the other column if there is one
    private void addColumn(LinearLayout columns, List<BannerItem> items) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // A null list still adds an empty column, which takes its share of the width.
        if (items != null) {
            for (BannerItem item : items) {
                // The link is copied to a final local so each banner's click listener opens its
                // own item's link.
                final String link = item.getTargetLink();
                ImageView banner = new ImageView(context);
                banner.setAdjustViewBounds(true);
                banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
                banner.setImageBitmap(item.getBitmap());
                banner.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BannerDirectUrl.openDirectUrl(context, link);
                    }
                });
                column.addView(banner, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        // Zero width with weight 1 splits the row evenly among the columns: two columns get half
        // each, a single column the full width.
        columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }
}
