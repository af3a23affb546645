package org.andengine.util;

/** Stand-in for AndEngine GLES2's HorizontalAlign. */
public enum HorizontalAlign {
	LEFT
}
