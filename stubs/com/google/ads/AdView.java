// Stand-in for the AdMob SDK's AdView: an empty view. There is no ad server here, so loadAd reaches
// none and no ad is ever shown.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity pActivity, AdSize pAdSize, String pAdUnitId) {
		super(pActivity);
	}

	public void loadAd(AdRequest pAdRequest) {
	}
}
