package org.andengine.util.color;

/** Stand-in for AndEngine GLES2's Color: red, green, blue and alpha from 0 to 1. */
public class Color {

	public static final Color WHITE = new Color(1, 1, 1);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha = 1;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	/** As in AndEngine GLES2, the colour packed as ABGR bytes: WHITE gives 0xFFFFFFFF. */
	@Override
	public int hashCode() {
		return ((int) (this.mAlpha * 255) << 24) | ((int) (this.mBlue * 255) << 16) | ((int) (this.mGreen * 255) << 8) | (int) (this.mRed * 255);
	}

	@Override
	public boolean equals(final Object pOther) {
		return pOther instanceof Color && ((Color) pOther).hashCode() == this.hashCode();
	}
}
