package com.velrivio.banner_system.ingamebanner;

public interface OnBannerClickListener
{
	/**
	 * module_type is 0 for the power tip, with id as the image index, and 2 for LansaVia,
	 * with id 0.
	 */
	public void onBannerClick(int module_type,int id);
}
