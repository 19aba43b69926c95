package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Stand-in for the CMS ad library's base activity, which no registry serves. There is no CMS
 * server here, so once the subclass's onCreate has finished it reports onCMSReady(false).
 */
public class CMSActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Posted, so subclass state set in onCreate exists first.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onCMSReady(false);
			}
		});
	}

	public void onCMSReady(boolean success) {
	}

	public void onInterstitialClose(String id, boolean isVideoAd) {
	}
}
