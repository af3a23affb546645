/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): a banner size in dp; SMART_BANNER takes the
 * width that its layout gives it.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(0, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
