/*
 * Shows one image from a list of asset files as a power-tip banner and moves to the next image
 * each time it is resumed. The current index doubles as the id reported on click.
 */
package com.velrivio.banner_system.ingamebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.velrivio.banner_system.BannerConfiguration;
import com.velrivio.banner_system.BannerUtility;

import java.util.ArrayList;
import java.util.List;

public class PowerToolsTipView extends ImageView implements AdViewModule
{
	private Context context;
	
	/**
	 * Index into powerImageFiles; it starts at 0.
	 */
	private int lastSwitchNumber;
	private boolean isEnable;
	
	private List<String> powerImageFiles = new ArrayList<String>();
	
	public PowerToolsTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		isEnable = true; 
		setupContent();
	}
	
	public PowerToolsTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		isEnable = true; 
		setupContent();
	}
	
	public PowerToolsTipView(Context context) {
		super(context);
		this.context = context;
		isEnable = true; 
		setupContent();
	}
	
	public PowerToolsTipView(Context context, List<String> imageFiles) {
		super(context, null , 0);
		// Keeps a reference to the caller's list; it is not copied.
		this.powerImageFiles = imageFiles;
		this.context = context;
		isEnable = true; 
		setupContent();
	}
	
	private void setupContent() 
	{
		// An empty list leaves the view without an image.
		if(powerImageFiles.size() >= 1)
		{
			// The asset is decoded and fitted to the small banner size before it is shown.
			Bitmap bmp = BannerUtility.getBitmapFromAsset(context, powerImageFiles.get(lastSwitchNumber));
			setImageBitmap( BannerUtility.fitSmallBanner(context,bmp) );
		}
	}
	
	public void setEnable(boolean set)
	{
		isEnable = set;
	}
	
	public boolean getEnable()
	{
		return isEnable;
	}

	@Override
	public void pause() {}

	@Override
	public void resume()
	{
		if(powerImageFiles.size()>=1){
			// Advances and wraps; with 3 images, index 2 becomes 0.
			lastSwitchNumber=(lastSwitchNumber+1)%powerImageFiles.size();
			setupContent();
			if(BannerConfiguration.DEBUG){Log.d("VelrivioBanner","PowerToolsTipView lastSwitchNumber = " +lastSwitchNumber );}
		}
	}

	@Override
	public void setOnBannerClickListener(OnBannerClickListener listener) {}
	
	@Override
	public int getid()
	{
		// The index of the image shown, which onClick in the banner uses as the click id and
		// tip-count key.
		return lastSwitchNumber;
	}
	
	@Override
	public void loadContent() {
		setupContent();
	}
}
