package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/** Stand-in for AndEngine GLES2's TextOptions; with no renderer, the alignment changes nothing. */
public class TextOptions {

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
