package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for AndEngine GLES2's BitmapTextureAtlas: a texture of a fixed size that regions are
 * placed in. As in the real one, a region that does not fit throws IllegalArgumentException. With
 * no OpenGL, load has nothing to upload.
 */
public class BitmapTextureAtlas {

	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	void checkFits(final String pName, final int pX, final int pY, final int pWidth, final int pHeight) throws IllegalArgumentException {
		if(pX < 0 || pY < 0 || pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException(pName + " (" + pWidth + "x" + pHeight + " at " + pX + "," + pY + ") exceeds the bounds of the " + this.mWidth + "x" + this.mHeight + " texture");
		}
	}

	public void load() {
	}
}
