// Stand-in for AndEngine's RenderOptions: nothing is rendered, so it only takes the calls.
package org.andengine.engine.options;

public class RenderOptions {
	public void setDithering(boolean pDithering) {
	}

	public void setMultiSampling(boolean pMultiSampling) {
	}
}
