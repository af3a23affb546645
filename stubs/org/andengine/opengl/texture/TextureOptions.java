package org.andengine.opengl.texture;

/** Stand-in for AndEngine GLES2's TextureOptions (texture filtering), which no renderer reads here. */
public class TextureOptions {

	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
}
