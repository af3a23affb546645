package org.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine GLES2's RatioResolutionPolicy (keep the width:height ratio). */
public class RatioResolutionPolicy implements IResolutionPolicy {

	/**
	 * Both sizes are ignored here; AndEngine's policy sizes the surface view by their ratio.
	 */
	public RatioResolutionPolicy(final float pCameraWidth, final float pCameraHeight) {
	}
}
