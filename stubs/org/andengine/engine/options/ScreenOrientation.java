package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

/** Stand-in for AndEngine GLES2's ScreenOrientation, with the orientation the game asks for. */
public enum ScreenOrientation {
	/**
	 * Only this value here; AndEngine also has landscape and fixed orientations.
	 */
	PORTRAIT_SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

	private final int mActivityInfoOrientation;

	private ScreenOrientation(final int pActivityInfoOrientation) {
		this.mActivityInfoOrientation = pActivityInfoOrientation;
	}

	public int getActivityInfoOrientation() {
		return this.mActivityInfoOrientation;
	}
}
