package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Mobile Ads' interstitial, which no registry serves: nothing loads or shows. */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false, unlike the library after a load.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
