// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region gets the real size of
// its image in the app's assets; no pixels are loaded.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * The atlas argument is ignored and the region is never added to it. AndEngine instead places
	 * the image on that atlas.
	 */
	public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pBitmapTextureAtlas,
			Context pContext, String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot open asset " + sAssetBasePath + pAssetPath, e);
		}
		final float width = options.outWidth, height = options.outHeight;
		return new ITextureRegion() {
			@Override
			public float getWidth() {
				return width;
			}

			@Override
			public float getHeight() {
				return height;
			}
		};
	}
}
