package org.andengine.opengl.font;

/** Stand-in for AndEngine GLES2's FontManager type; with no OpenGL there are no font textures to manage. */
public class FontManager {
}
