/*
 * Wraps one AdMob interstitial that is built, loaded and reloaded after each close, but only when
 * Google Play Services reports SUCCESS. Otherwise interstitialAd stays null and both show methods
 * do nothing. Callers decide the timing: showAdd throttles by an action count, and showAddOnExit
 * shows whenever an ad is loaded.
 */
package com.bramerel.mirror.helpers;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bramerel.mirror.R;

public class InterstitialAdHelper {
	InterstitialAd interstitialAd = null;
	Context context;
	
	public InterstitialAdHelper(Context c) {
		context = c;
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context.getApplicationContext());
		if(status == ConnectionResult.SUCCESS)
		{
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.addMobInterstitialAd));
			final AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {}

				@Override
				public void onAdFailedToLoad(int errorCode) {}

				@Override
				public void onAdOpened() {}

				@Override
				public void onAdLeftApplication() {}

				@Override
				public void onAdClosed() {
					// Reloading with the same request after each close keeps an ad ready for the
					// next show call.
					interstitialAd.loadAd(adRequest);
				}
			});
		}
			
	}	

	public void showAdd(int actionCount)
	{
		// The divisor comes from a string resource and must parse as a nonzero integer. With a
		// value of 3, counts 3, 6 and 9 show an ad if one is loaded, while 4 and 5 skip.
		if((actionCount % Integer.valueOf(context.getString(R.string.actionCount)) == 0 ) &&  interstitialAd != null && interstitialAd.isLoaded())
		{	
			interstitialAd.show();
		}
	}
	
	public void showAddOnExit()
	{
		if(interstitialAd != null && interstitialAd.isLoaded())
			interstitialAd.show();
	}

}
