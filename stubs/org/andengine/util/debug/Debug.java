package org.andengine.util.debug;

import android.util.Log;

/** Stand-in for AndEngine GLES2's Debug log. */
public class Debug {

	public static void d(final String pMessage) {
		Log.d("AndEngine", pMessage);
	}
}
