// Stand-in for AndEngine's Font: nothing is rendered, so loading it does nothing.
package org.andengine.opengl.font;

public class Font {
	public void load() {
	}
}
