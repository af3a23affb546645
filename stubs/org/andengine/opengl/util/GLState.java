package org.andengine.opengl.util;

/** Stand-in for AndEngine GLES2's GLState; there is no OpenGL context here, so it has no state to set. */
public class GLState {

	/**
	 * Does nothing here, unlike AndEngine, which enables GL_DITHER.
	 */
	public void enableDither() {
	}
}
