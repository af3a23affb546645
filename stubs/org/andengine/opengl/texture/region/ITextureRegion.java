package org.andengine.opengl.texture.region;

/** Stand-in for AndEngine GLES2's texture region type: a rectangle of a texture. */
public interface ITextureRegion {

	float getWidth();

	float getHeight();
}
