// Stand-in for AndEngine's BuildableBitmapTextureAtlas: nothing is rendered, so it holds no GPU
// state and only takes the calls.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas {
	public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
			TextureOptions pTextureOptions) {
	}

	public void build(ITextureAtlasBuilder<?> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
	}

	public void load() {
	}
}
