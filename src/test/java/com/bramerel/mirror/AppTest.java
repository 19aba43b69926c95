/*
 * Robolectric tests drive MainActivity and EditorActivity through their lifecycles and read the
 * results through shadows. They cover the start-screen layout, taps that open the editor only when
 * storage or a camera allows, finishing on back or on the exit-ad close, the start-ad flag, and
 * mirroring of camera and gallery picks. Small helpers build activities, simulate taps and check
 * intents. pickAndCheck feeds a known 4-by-1 picture back and compares the row that is shown.
 * MainActivity.actionCount is static and shared by all tests, so the count test measures a
 * difference.
 */
package com.bramerel.mirror;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static MainActivity start() {
		// setup() runs create, start and resume, and the window-focus event is then delivered as
		// well.
		return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
	}

	static void tap(ImageView button, int pressed, int normal) {
		// Each drawable is identified by the resource it was created from: the pressed image after
		// ACTION_DOWN and the normal one after ACTION_UP.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(pressed, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(normal, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	static void assertOpensEditor(MainActivity main, boolean camera) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing extra fails instead of
		// passing by chance.
		assertEquals(camera, next.getBooleanExtra("camera", !camera));
	}

	@Test
	public void startScreenShowsTitleAndButtons() {
		MainActivity main = start();
		int width = main.getResources().getDisplayMetrics().widthPixels;
		assertEquals(View.VISIBLE, main.titleI.getVisibility());
		assertEquals(width, main.titleI.getLayoutParams().width);
		// The title height is 920 scaled by screen width over 720. For example, a 1080-pixel width
		// gives 920 * 1.5 = 1380.
		assertEquals((int) (920 * (width / 720f)), main.titleI.getLayoutParams().height);
		RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) main.bottomContainerL.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void galleryOpensEditorOnlyWithStorageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start();
		tap(main.galeryI, R.drawable.gallery_btnsel, R.drawable.gallery_btn);
		assertOpensEditor(main, false);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = start();
		tap(main.galeryI, R.drawable.gallery_btnsel, R.drawable.gallery_btn);
		// getNextStartedActivity removes what it returns, so null means this tap started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.external_storage_message) + Environment.MEDIA_REMOVED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cameraOpensEditorOnlyWithACamera() {
		MainActivity main = start();
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		tap(main.cameraI, R.drawable.camera_btnsel, R.drawable.camera_btn);
		assertOpensEditor(main, true);

		// The same activity is reused: the earlier intent was already taken, so a later null
		// belongs to this tap alone.
		shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		tap(main.cameraI, R.drawable.camera_btnsel, R.drawable.camera_btn);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.noCamera), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backExitsAndOnlyTheExitAdClosingFinishes() {
		MainActivity main = start();
		main.onBackPressed();
		assertTrue(main.isFinishing());

		main = start();
		// Finishing needs both cmsShouldExit and the exit id. The exit close without the flag, and
		// the start close with it, both leave the activity running.
		main.onInterstitialClose(main.getString(R.string.cms_app_exit), false);
		assertFalse(main.isFinishing());
		main.cmsShouldExit = true;
		main.onInterstitialClose(main.getString(R.string.cms_appStart), false);
		assertFalse(main.isFinishing());
		main.onInterstitialClose(main.getString(R.string.cms_app_exit), false);
		assertTrue(main.isFinishing());
	}

	@Test
	public void startAdIsAwaitedUntilStop() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Advancing the main looper seven seconds runs the delayed posts. appStart stays true
		// through them, and only stop() clears it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(controller.get().appStart);
		controller.stop();
		assertFalse(controller.get().appStart);
	}

	static EditorActivity editor(boolean camera) {
		return Robolectric.buildActivity(EditorActivity.class, new Intent().putExtra("camera", camera)).setup().get();
	}

	static Bitmap picture() {
		// The row is red, green, blue, white. Mirroring copies x=0 and x=1 onto x=3 and x=2.
		Bitmap picture = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
		picture.setPixels(new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE}, 0, 4, 0, 0, 4, 1);
		return picture;
	}

	/** Hands a picture back to the editor, which must show it mirrored: red, green, green, red. */
	static void pickAndCheck(EditorActivity editor, String action, Intent result) {
		// This removes the request made in onCreate, so each editor can be checked only once.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(action, request.getAction());
		// receiveResult calls onActivityResult with the request code of the removed request.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
		Bitmap shown = ((BitmapDrawable) editor.pictureI.getDrawable()).getBitmap();
		int[] row = new int[4];
		shown.getPixels(row, 0, 4, 0, 0, 4, 1);
		assertArrayEquals(new int[] {Color.RED, Color.GREEN, Color.GREEN, Color.RED}, row);
	}

	/**
	 * Native graphics mode gives bitmaps real pixel storage, so PNG encoding and decoding
	 * round-trip the exact colours.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editorMirrorsCameraAndGalleryPicturesAndCancelReturns() {
		pickAndCheck(editor(true), MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture()));

		EditorActivity editor = editor(false);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// The PNG bytes registered under the URI are what readPicture's openInputStream returns.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture().compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		// peek leaves the request queued for pickAndCheck to remove.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(editor).peekNextStartedActivityForResult().intent.getData());
		pickAndCheck(editor, Intent.ACTION_PICK, new Intent().setData(uri));

		editor = editor(false);
		// A cancelled result with null data makes onActivityResult finish the editor.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(editor.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyPictureCountsAnActionAndBackLeavesTheEditor() {
		// The count is read first because earlier tests in the same run may already have raised
		// it.
		int before = MainActivity.actionCount;
		EditorActivity editor = editor(true);
		pickAndCheck(editor, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture()));
		assertEquals(before + 1, MainActivity.actionCount);
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}
}
