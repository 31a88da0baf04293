// Stand-in for AndEngine's VertexBufferObjectManager: nothing is rendered, so it holds no GPU state.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
