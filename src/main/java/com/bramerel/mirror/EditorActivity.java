/*
 * Asks for one picture when created, then mirrors and shows whatever comes back in
 * onActivityResult. The camera flag is read from the intent in onCreate and read again in
 * readPicture to choose the result format, so it must be set before any result arrives. A missing,
 * failed or undecodable result sends control to finish(). A shown picture adds one to
 * MainActivity's action count and hands the new count to the ad helper.
 */
package com.bramerel.mirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bramerel.mirror.helpers.InterstitialAdHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture from the camera or the gallery, as the boolean extra "camera" says, and shows it
 * with its left half reflected onto its right half. A cancelled pick returns to the start screen.
 */
public class EditorActivity extends Activity {
	ImageView pictureI;
	InterstitialAdHelper interstitialAdHelper;
	boolean camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		pictureI = findViewById(R.id.pictureI);
		interstitialAdHelper = new InterstitialAdHelper(this);
		camera = getIntent().getBooleanExtra("camera", false);

		if (camera) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, null data or an unreadable picture all take the same path as a cancel.
		Bitmap picture = resultCode == RESULT_OK && data != null ? readPicture(data) : null;
		if (picture == null) {
			finish();
			return;
		}
		pictureI.setImageBitmap(mirror(picture));
		interstitialAdHelper.showAdd(MainActivity.incrementActionCount());
	}

	/** The camera hands back a thumbnail in the "data" extra; the gallery hands back a URI. */
	Bitmap readPicture(Intent data) {
		if (camera) {
			// A missing "data" extra gives null here, which finishes the activity.
			return data.getParcelableExtra("data");
		}
		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		// try-with-resources closes the stream. decodeStream returns null for bytes it cannot
		// decode, and an IOException also gives null.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** Returns a copy of the picture whose right half is the mirror image of its left half. */
	static Bitmap mirror(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] row = new int[width];
		// The mutable ARGB_8888 copy takes the writes, so the caller's bitmap keeps its pixels.
		Bitmap mirrored = picture.copy(Bitmap.Config.ARGB_8888, true);
		for (int y = 0; y < height; y++) {
			mirrored.getPixels(row, 0, width, 0, y, width, 1);
			// The loop runs width/2 times, so an odd width keeps its middle column. For example,
			// the row R,G,B,W of width 4 becomes R,G,G,R, and width 5 leaves x=2 as it was.
			for (int x = 0; x < width / 2; x++) {
				row[width - 1 - x] = row[x];
			}
			mirrored.setPixels(row, 0, width, 0, y, width, 1);
		}
		return mirrored;
	}

	@Override
	public void onBackPressed() {
		// The exit ad is requested before super, which finishes the activity.
		interstitialAdHelper.showAddOnExit();
		super.onBackPressed();
	}
}
