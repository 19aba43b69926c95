package com.kovacnicaCmsLibrary;

import android.app.Activity;

/**
 * Stand-in for the CMS ad library's entry point. There is no ad network here: no interstitial is
 * ever ready or shown, and back is never consumed.
 */
public class CMSMain {
	/**
	 * False lets callers run their own back handling.
	 */
	public static boolean onBackPressed() {
		return false;
	}

	public static boolean showInterstitial(Activity activity, String id) {
		return false;
	}

	public static boolean isInterstitialReadyForAction(Activity activity, String id) {
		return false;
	}
}
