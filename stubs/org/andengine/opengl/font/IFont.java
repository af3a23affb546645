package org.andengine.opengl.font;

/** Stand-in for AndEngine GLES2's font type. */
public interface IFont {
}
