package com.google.android.gms.ads;

/** Stand-in for Mobile Ads' listener, which no registry serves: nothing calls it here. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
