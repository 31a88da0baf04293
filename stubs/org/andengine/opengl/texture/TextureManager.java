// Stand-in for AndEngine's TextureManager: nothing is rendered, so it holds no GPU state.
package org.andengine.opengl.texture;

public class TextureManager {
}
