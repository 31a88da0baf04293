// Stand-in for AndEngine's FontManager: nothing is rendered, so it holds no GPU state.
package org.andengine.opengl.font;

public class FontManager {
}
