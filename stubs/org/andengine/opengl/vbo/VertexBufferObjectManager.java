package org.andengine.opengl.vbo;

/** Stand-in for AndEngine GLES2's VertexBufferObjectManager type; with no OpenGL there are no buffers to manage. */
public class VertexBufferObjectManager {
}
