// Stand-in for AndEngine's FontFactory: nothing is rendered, so it only takes the call.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font create(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth,
			int pTextureHeight, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColorARGBPackedInt) {
		return new Font();
	}
}
