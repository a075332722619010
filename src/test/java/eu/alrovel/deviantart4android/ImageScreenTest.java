/*
 * Opens ImageActivity the way a grid tap does, with an intent taken from MainActivity's feed. Each
 * menu action and content type is then checked against what SiteServer serves. Saving and
 * wallpaper write files in the background, so those checks wait on file size. Crop and pick
 * results are delivered by hand through a provider registered under "media".
 */
package eu.alrovel.deviantart4android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.SiteServer;

/** The image screen, opened from a grid tap: image and info, save, share, wallpaper, literature, flash. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreenTest {

	/**
	 * The host's wallpaper service. Robolectric 4.18.1's own shadow names an SDK 36 class and can't
	 * load on SDK 35, so this one keeps the bitmap the app sets.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperStandIn {
		/**
		 * Holds the last bitmap set; it is static so the test can read it after the activity sets
		 * it.
		 */
		static Bitmap wallpaper;

		/**
		 * Replaces the four-argument setBitmap and reports 1 as the new wallpaper id.
		 */
		@Implementation
		protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
			wallpaper = bitmap;
			return 1;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		TestSupport.skipStartDialogs();
	}

	private ImageActivity open(String title) throws Exception {
		// A MainActivity is needed first because the intent comes from tapping its grid.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return Robolectric.buildActivity(ImageActivity.class, TestSupport.tapGridItem(main, title)).setup().get();
	}

	/** Taps the menu item, waits until the store path holds the served image under this name, and returns it. */
	private static File tapAndWaitForSavedImage(ImageActivity activity, int menuTitle, String name, String path)
			throws Exception {
		TestSupport.tapMenuItem(activity, activity.getString(menuTitle));
		// The expected bytes come straight from SiteServer at the same path.
		byte[] served = new URL(SiteServer.base() + path).openStream().readAllBytes();
		File saved = new File(StorageUtil.getStorePath() + name);
		// The save runs in the background; a matching length signals the write is done, and then
		// the bytes are compared.
		TestSupport.waitFor(() -> saved.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		return saved;
	}

	@Test
	public void showsTheImageAndInfoAndATapTogglesTheInfo() throws Exception {
		ImageActivity activity = open("Blue Harbour");
		ImageView image = (ImageView) activity.findViewById(R.id.img);
		// Waits for the activity's attacher field to be set before reading the drawable.
		TestSupport.waitFor(() -> activity.attacher != null);
		// The drawable is the full image, 320 pixels wide.
		assertEquals(320, image.getDrawable().getIntrinsicWidth());
		WebView info = (WebView) activity.findViewById(R.id.webInfo);
		String html = shadowOf(info).getLastLoadData().data;
		assertTrue(html.contains("<h3>Blue Harbour</h3>") && html.contains("Boats at dusk in a quiet harbour"));
		// The first tap fades the info out and the second fades it back in, checked by animation
		// identity.
		image.performClick();
		assertSame(activity.fadeOut, info.getAnimation());
		image.performClick();
		assertSame(activity.fadeIn, info.getAnimation());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Leaving uses slide_in_left as the enter transition.
		assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void saveWritesTheServedImageUnderTheStorePath() throws Exception {
		// The file is named after the art's file name: 105.png from /art/105.png.
		tapAndWaitForSavedImage(open("Orange Grove"), R.string.save, "105.png", "/art/105.png");
	}

	@Test
	public void shareSendsTheLinkInAChooser() throws Exception {
		ImageActivity activity = open("Still Lake");
		TestSupport.tapMenuItem(activity, activity.getString(R.string.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://jon.deviantart.com/art/106", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(shadows = WallpaperStandIn.class)
	public void wallpaperSavesTheImageOpensCropAndSetsTheCroppedImage() throws Exception {
		ImageActivity activity = open("Forest Spirit");
		// For wallpaper the image is saved as w101.png, the file name with a w in front.
		File saved = tapAndWaitForSavedImage(activity, R.string.wallpaper, "w101.png", "/art/101.png");
		// The crop request follows the save, so this waits for it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop works on the saved file's URI.
		assertEquals(Uri.fromFile(saved), crop.getData());
		// The crop's content URI resolves to the saved file through the provider, and the
		// wallpaper gets that image, 320 pixels wide.
		TestSupport.MediaStoreStandIn.path = saved.getPath();
		Robolectric.setupContentProvider(TestSupport.MediaStoreStandIn.class, "media");
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(320, WallpaperStandIn.wallpaper.getWidth());
	}

	@Test
	public void wallpaperOfAPieceWithNoImageOpensNoCropScreen() throws Exception {
		ImageActivity activity = open("Winter Poem");
		TestSupport.tapMenuItem(activity, activity.getString(R.string.wallpaper));
		// Waits for the latest dialog to close before looking for a crop request.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			assertFalse("com.android.camera.action.CROP".equals(started.intent.getAction()));
		}
	}

	@Test
	public void literatureShowsItsText() throws Exception {
		ImageActivity activity = open("Winter Poem");
		WebView text = (WebView) activity.findViewById(R.id.webView1);
		assertTrue(text.isShown());
		// Literature is loaded into the WebView as its HTML text.
		assertEquals("<p>Snow on the roofs,<br/>smoke in the cold air.</p>", shadowOf(text).getLastLoadData().data);
	}

	@Test
	public void flashWithoutAPlayerShowsTheNoFlashMessage() throws Exception {
		ImageActivity activity = open("Space Game");
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		// With no player, the WebView shows the noFlash string as its data.
		assertEquals(activity.getString(R.string.noFlash), shadowOf(web).getLastLoadData().data);
	}
}
