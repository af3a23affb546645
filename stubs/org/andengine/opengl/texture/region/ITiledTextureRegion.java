package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine GLES2's tiled texture region type: a region cut into equal tiles. */
public interface ITiledTextureRegion extends ITextureRegion {

	int getTileCount();
}
