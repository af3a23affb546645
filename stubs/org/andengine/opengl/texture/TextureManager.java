package org.andengine.opengl.texture;

/** Stand-in for AndEngine GLES2's TextureManager type; with no OpenGL there are no textures to manage. */
public class TextureManager {
}
