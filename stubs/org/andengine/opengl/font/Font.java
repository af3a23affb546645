package org.andengine.opengl.font;

/** Stand-in for AndEngine GLES2's Font; with no OpenGL there are no glyphs to draw or upload. */
public class Font implements IFont {

	/**
	 * Does nothing here, unlike AndEngine, whose Font.load loads the font's texture.
	 */
	public void load() {
	}
}
