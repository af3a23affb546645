package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine GLES2's TiledTextureRegion: columns x rows tiles, numbered row by row. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {

	private final int mTileCount;

	public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
		// Here the width and height are those of the whole image; in AndEngine they are those of
		// the current tile.
		super(pWidth, pHeight);
		this.mTileCount = pTileColumns * pTileRows;
	}

	@Override
	public int getTileCount() {
		return this.mTileCount;
	}
}
