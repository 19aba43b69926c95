/*
 * Start screen that sends the user to EditorActivity in gallery or camera mode, sizes its title
 * image and button bar once the window has focus, and ties back-press and app-start handling to
 * CMSMain interstitial calls. The two touch listeners swap pressed and normal button images and
 * launch the editor on release, or show an alert dialog when storage is not mounted or no camera
 * exists. The cmsShouldExit and appStart flags are shared by the back, interstitial-close,
 * CMS-ready, timer and onStop callbacks, and they decide when the activity finishes and whether
 * the start interstitial may still be shown.
 */
package com.bramerel.mirror;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;

public class MainActivity extends CMSActivity {
	ImageView titleI;
	ImageView galeryI;
	ImageView cameraI;
	LinearLayout bottomContainerL;
	String storageState;
	/**
	 * Set on a back press that goes to the exit interstitial. onInterstitialClose and later back
	 * presses finish the activity only once it is true.
	 */
	boolean cmsShouldExit = false;
	/**
	 * Static, so every instance shares one count, and it lasts across recreation of the activity
	 * while the process lives.
	 */
	public static int actionCount = 0;
	/**
	 * True until the start interstitial is shown or the activity stops. The polling timer in
	 * onCMSReady does nothing once it is false.
	 */
	boolean appStart = true;

	/**
	 * Pre-increments and returns the new value, so the first call yields 1.
	 */
	public static int incrementActionCount() {
		actionCount++;
		return actionCount;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Read once here. The gallery tap compares against this stored value rather than querying
		// storage again.
		storageState = Environment.getExternalStorageState();

		titleI = findViewById(R.id.titleI);
		// Views stay hidden until onWindowFocusChanged sizes them. INVISIBLE rather than GONE
		// keeps them in layout, so galeryI already has a measured height there.
		titleI.setVisibility(View.INVISIBLE);
		galeryI = findViewById(R.id.galeryI);
		galeryI.setVisibility(View.INVISIBLE);
		cameraI = findViewById(R.id.cameraI);
		cameraI.setVisibility(View.INVISIBLE);
		bottomContainerL = findViewById(R.id.bottomContainerL);

		galeryI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				// Returning true below consumes ACTION_DOWN, which lets this listener receive the
				// matching ACTION_UP. Other actions only return true.
				switch (ev.getAction()) {
					case (MotionEvent.ACTION_DOWN):
						galeryI.setImageResource(R.drawable.gallery_btnsel);
						break;
					case (MotionEvent.ACTION_UP):
						galeryI.setImageResource(R.drawable.gallery_btn);

						// The editor opens with the camera extra false only when storage is
						// mounted. Otherwise the dialog appends the raw state string to its
						// message.
						if (storageState.equals(Environment.MEDIA_MOUNTED)) {
							Intent myIntent = new Intent(MainActivity.this, EditorActivity.class);
							myIntent.putExtra("camera", false);
							startActivity(myIntent);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setMessage(getString(R.string.external_storage_message) + storageState)
									.setCancelable(false)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
						}
						break;
				}
				return true;
			}
		});

		cameraI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				switch (ev.getAction()) {
					case (MotionEvent.ACTION_DOWN):
						cameraI.setImageResource(R.drawable.camera_btnsel);
						break;
					case (MotionEvent.ACTION_UP):
						cameraI.setImageResource(R.drawable.camera_btn);

						// Uses the PackageManager feature check, so camera mode is launched only
						// on devices that report a camera.
						if (hasCamera(MainActivity.this)) {
							Intent myIntent = new Intent(MainActivity.this, EditorActivity.class);
							myIntent.putExtra("camera", true);
							startActivity(myIntent);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setMessage(getString(R.string.noCamera)).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
						break;
				}
				return true;
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, not only the first, so returning from the editor recomputes
		// and reapplies the same layout parameters.
		if (hasFocus) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			float screenWidth = metrics.widthPixels;
			float screenHeight = metrics.heightPixels;

			// Scale relative to a 720px wide design
			float yRatio = screenWidth / 720f;
			int width;
			int height;

			titleI.setVisibility(View.VISIBLE);
			galeryI.setVisibility(View.VISIBLE);
			cameraI.setVisibility(View.VISIBLE);

			/*
			* TITLE
			* */
			width = (int) screenWidth;
			// Example: a 1080x1920 screen gives yRatio 1.5, so the title is 1080 wide and 920 *
			// 1.5 = 1380 tall, which keeps the design's proportions.
			height = (int) (920 * yRatio);

			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(width, height);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			titleI.setLayoutParams(titleParams);

			/*
			* BOTTOM BTNS
			* */
			int bottomMargin = (int) ((screenHeight - height) / 2f) - (galeryI.getHeight() / 2);
			// bottomMargin centres the button row in the space below the title. With the screen
			// above and a 200px button, (1920 - 1380) / 2 - 100 = 170. A zero or negative result,
			// when the title fills most of the screen, leaves the bar flush with the bottom.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if (bottomMargin > 0) {
				params.setMargins(0, 0, 0, bottomMargin);
			}
			bottomContainerL.setLayoutParams(params);

		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// When the library's back handling returns true, the activity finishes only if an earlier
		// press already set cmsShouldExit. Otherwise the flag is set first so the close callback
		// can finish the activity, and a false return from showInterstitial finishes it at once.
		if (CMSMain.onBackPressed()) {
			if (cmsShouldExit) {
				finish();
			}
		} else {
			cmsShouldExit = true;
			if (!CMSMain.showInterstitial(this, getString(R.string.cms_app_exit))) {
				finish();
			}
		}
	}

	@Override
	public void onInterstitialClose(String id, boolean isVideoAd) {
		// Only the close of the exit interstitial, matched by its string id ignoring case, ends
		// the activity. The start interstitial closing does nothing here.
		if (id.equalsIgnoreCase(getString(R.string.cms_app_exit)) && cmsShouldExit) {
			finish();
		}
	}

	public static boolean hasCamera(Context ctx) {
		return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@Override
	public void onCMSReady(boolean succes) {
		super.onCMSReady(succes);
		if (appStart) {
			// Poll for up to 7 seconds; show the start interstitial once it is ready
			new CountDownTimer(7 * 1000, 250) {
				public void onTick(long millisUntilFinished) {

					// Check for cms

					if (appStart) {
						if (CMSMain.isInterstitialReadyForAction(MainActivity.this, getString(R.string.cms_appStart))) {
							appStart = false;
							CMSMain.showInterstitial(MainActivity.this, getString(R.string.cms_appStart));
							cancel();
						}
					}

				}

				public void onFinish() {

				}
			}.start();
		}
	}

	@Override
	protected void onStop() {
		// Clearing appStart here keeps a still-running timer from showing the start interstitial
		// after the user has left this screen.
		appStart = false;
		super.onStop();
	}
}
