/*
 * Drives Wolo's media bridges from a freshly started activity and reads what each Lua function
 * got. Photo flows are played by hand: each activity Wolo starts is taken with its request code
 * (30 to pick, 31 for the camera, 32 to crop). It is then answered through onActivityResult, which
 * starts the next step or ends with a call to Lua.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** SIM country, web view, photo and the ccs copy. */
@RunWith(RobolectricTestRunner.class)
public class WoloMediaTest {

	private Wolo wolo;

	@Before
	public void start() throws Exception {
		wolo = Lua.start().get();
	}

	@Test
	public void simCountryReachesLua() {
		shadowOf((TelephonyManager) wolo.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
		Wolo.getSimCountryIso(13);
		assertEquals("cn", Lua.got(13));
	}

	@Test
	public void webViewIsPlacedLoadedAndRemoved() {
		ViewGroup content = wolo.findViewById(android.R.id.content);
		// Wolo places its web layout as the content view's last child at start. It is taken before
		// displayWebView so the test can later see the same container emptied by removeWebView.
		LinearLayout webLayout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		wolo.displayWebView(10, 5, 800, 600);
		WebView web = (WebView) webLayout.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(30, params.leftMargin);
		assertEquals(35, params.topMargin);
		assertEquals(760, params.width);
		assertEquals(540, params.height);
		wolo.updateURL("https://example.com/news");
		// The WebView shadow records the last URL loaded, so this shows that updateURL loads into
		// the view displayWebView placed.
		assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
		wolo.removeWebView();
		assertEquals(0, webLayout.getChildCount());
	}

	@Test
	public void ccsAssetsAreCopiedToFiles() throws Exception {
		Wolo.copyCcsToSDCard(14);
		// got gives "" both when Lua got an empty string and when no call came, so this alone does
		// not tell those two apart.
		assertEquals("", Lua.got(14));
		// The copy lands under the app's files directory, not on external storage.
		File copy = new File(wolo.getFilesDir(), "Resources/wol/res/ccs/GUI/test.json");
		assertEquals("{\"name\":\"test scene\"}\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
	}

	/** Answers the last started activity with resultCode and data, and gives the next one. */
	private Intent answer(int requestCode, int resultCode, Intent data) {
		// getNext consumes the started activity, while the peek below leaves the next one queued,
		// so a following answer call still finds it.
		ShadowActivity.IntentForResult started = shadowOf(wolo).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		wolo.onActivityResult(requestCode, resultCode, data);
		ShadowActivity.IntentForResult next = shadowOf(wolo).peekNextStartedActivityForResult();
		return next == null ? null : next.intent;
	}

	@Test
	public void localPhotoIsCroppedScaledAndGivenToLua() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set here because it is static state on Wolo that Lua.start does not reset.
		Wolo.setImageSize(0f, 0f);
		Wolo.localPhoto(15);
		Intent crop = answer(30, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra("output");
		FileOutputStream stream = new FileOutputStream(output.getPath());
		// Acts as the crop app by writing a 400 by 200 PNG to the output path the crop intent
		// named.
		Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();

		assertEquals(null, answer(32, Activity.RESULT_OK, null));
		String path = new File(wolo.getFilesDir(), "_imageCache.png").getPath();
		assertEquals(path, Lua.got(15));
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The cached image keeps the crop's 2:1 ratio, 400 by 200 scaled to 144 by 72.
		assertEquals(144, saved.getWidth());
		assertEquals(72, saved.getHeight());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the photo with ImageDecoder
	public void takenPhotoGoesThroughTheGalleryToCrop() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Wolo.takePhoto(16);
		// peek leaves the capture request queued for answer to consume.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(wolo).peekNextStartedActivityForResult().intent.getAction());
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		Intent crop = answer(31, Activity.RESULT_OK, shot);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Non-null data shows the camera's bitmap reaches the crop as a URI.
		assertNotNull(crop.getData());
		assertTrue(((Uri) crop.getParcelableExtra("output")).getPath().endsWith("/wolo/cropped.png"));
	}

	@Test
	public void cancelledStepGivesLuaEmpty() {
		Wolo.getXingeCID(12);
		Wolo.localPhoto(17);
		answer(30, Activity.RESULT_CANCELED, null);
		// The cancelled pick starts no crop; as with the ccs copy, "" here covers both an empty
		// call and no call.
		assertEquals("", Lua.got(17));
	}
}
