package com.velrivio.banner_system.ingamebanner;

public interface OnBannerClickListener
{
	/**
	 * module_type is the AdModule code: 0 for the power tip, with id as the image index, 1 for
	 * cross-selling, with id as the item index, and 2 for LansaVia and 3 for AdMob, with id 0.
	 */
	public void onBannerClick(int module_type,int id);
}
