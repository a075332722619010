/*
 * Exercises the account flow through MainActivity's drawer buttons. Login is played by fetching
 * the login page's redirect from SiteServer and handing it to the WebView's client. MainActivity
 * is paused and later restarted around each child screen, as the system would do. Tokens and the
 * linked flag are then checked in the shared preferences.
 */
package eu.alrovel.deviantart4android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import eu.alrovel.deviantart4android.api.DeviantArtApi;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SiteServer;

/** Login, logout and upload from the drawer's buttons, against the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * One MainActivity per test, rebuilt in setUp, so its lifecycle can be stepped with pause,
	 * stop and restart.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		TestSupport.skipStartDialogs();
		main = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Taps Login in the drawer and returns the login screen with the URL its WebView loads. */
	private CallbackActivity openLogin() {
		main.get().findViewById(R.id.btnLogin).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		// Main is stopped while the login screen is in front, so main.restart() later runs its
		// return path.
		main.pause().stop();
		return Robolectric.buildActivity(CallbackActivity.class, intent).setup().get();
	}

	/** Plays the WebView's browser: asks the stand-in for the page and hands the redirect to the app. */
	private static void browse(CallbackActivity login, String url) throws Exception {
		WebView web = (WebView) login.findViewById(R.id.webview);
		if (url == null) {
			// Redirects are switched off so the Location header, the URL a browser would go to
			// next, can be read instead of followed.
			HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
			c.setInstanceFollowRedirects(false);
			url = c.getHeaderField("Location");
		}
		// True means the app took the URL itself instead of letting the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	private CallbackActivity logIn() throws Exception {
		CallbackActivity login = openLogin();
		browse(login, null);
		// The login screen finishes once it has handled the redirect, so this waits for that.
		TestSupport.waitFor(login::isFinishing);
		return login;
	}

	private UploadActivity openUpload() {
		main.get().findViewById(R.id.btnUpload).performClick();
		// The upload screen is built from the intent the button started.
		return Robolectric.buildActivity(UploadActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void loginShowsTheUsersNameSymbolAndAvatar() throws Exception {
		CallbackActivity login = logIn();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Runs onRestart, onStart and onResume so MainActivity shows the new login state.
		main.restart().start().resume();
		MainActivity activity = main.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lyUser).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lyLogin).getVisibility());
		// The name line is the symbol, one space, then the user name.
		assertEquals(SiteServer.SYMBOL + " " + SiteServer.USERNAME,
				((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
		// The avatar arrives from the background, so the test waits for it instead of checking
		// once.
		TestSupport.waitFor(() -> ((ImageView) activity.findViewById(R.id.imgAvatar)).getDrawable() != null);
	}

	@Test
	public void aRefusedCodeShowsTheErrorDialog() throws Exception {
		CallbackActivity login = openLogin();
		// A code SiteServer never issued, so the login is refused.
		browse(login, "deviantartforandroid://?code=never-issued");
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.errorLogin), shadowOf(dialog).getMessage().toString());
		// The failed login leaves the "linked" flag false.
		assertFalse(TestSupport.prefs().getBoolean("linked", false));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void logoutBringsTheLoginBoxBackAndClearsTheTokens() throws Exception {
		logIn();
		main.restart().start().resume();
		main.get().findViewById(R.id.btnLogout).performClick();
		assertEquals(View.GONE, main.get().findViewById(R.id.lyUser).getVisibility());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.lyLogin).getVisibility());
		assertNull(TestSupport.prefs().getString("access_token", null));
		assertNull(TestSupport.prefs().getString("refresh_token", null));
	}

	@Test
	public void uploadSendsThePickedImageWithTheFieldsAndOpensItsPage() throws Exception {
		logIn();
		main.restart().start().resume();
		UploadActivity upload = openUpload();
		String[] values = { "Blue & Bird", "First try", "bird blue", "Sketches" };
		int[] ids = { R.id.etTitle, R.id.etComent, R.id.edKeyWords, R.id.edFolder };
		// ids[i] gets values[i]: title, comment, keywords, folder.
		for (int i = 0; i < ids.length; i++) {
			((EditText) upload.findViewById(ids[i])).setText(values[i]);
		}
		upload.findViewById(R.id.btnUpload).performClick();
		// Pressing the upload button first asks for an image with ACTION_PICK.
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(upload.getCacheDir(), "bird.png");
		Files.write(picked.toPath(), SiteServer.image("/art/112.png"));
		// The provider registered under the "media" authority reports this path for the picked
		// image, so the app reads the file written above.
		TestSupport.MediaStoreStandIn.path = picked.getPath();
		Robolectric.setupContentProvider(TestSupport.MediaStoreStandIn.class, "media");
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// A one-slot array, so the lambda can record the intent it finds.
		Intent[] opened = new Intent[1];
		TestSupport.waitFor(() -> {
			// Drains every started intent and keeps the last ACTION_VIEW, since other intents may
			// come first.
			for (Intent started; (started = shadowOf(upload).getNextStartedActivity()) != null;) {
				opened[0] = Intent.ACTION_VIEW.equals(started.getAction()) ? started : opened[0];
			}
			return opened[0] != null;
		});
		// The newest upload SiteServer recorded is the one this test made.
		SiteServer.Upload sent = SiteServer.uploads.get(SiteServer.uploads.size() - 1);
		assertEquals("http://sta.sh/1" + sent.stashId, opened[0].getDataString());
		assertEquals("Blue & Bird|First try|bird blue|Sketches",
				sent.title + "|" + sent.comments + "|" + sent.keywords + "|" + sent.folder);
		assertArrayEquals(Files.readAllBytes(picked.toPath()), sent.file);
	}

	@Test
	public void uploadWithAnEmptyFieldShakesItAndSendsNothing() throws Exception {
		// This test skips logging in; only the field check is exercised.
		UploadActivity upload = openUpload();
		((EditText) upload.findViewById(R.id.etTitle)).setText("Blue Bird");
		((EditText) upload.findViewById(R.id.edKeyWords)).setText("bird");
		((EditText) upload.findViewById(R.id.edFolder)).setText("Sketches");
		upload.findViewById(R.id.btnUpload).performClick();
		// The empty comment field gets an animation and the filled title gets none.
		assertNotNull(upload.findViewById(R.id.etComent).getAnimation());
		assertNull(upload.findViewById(R.id.etTitle).getAnimation());
		// No intent started for a result may be the image pick.
		for (IntentForResult started; (started = shadowOf(upload).getNextStartedActivityForResult()) != null;) {
			assertFalse(Intent.ACTION_PICK.equals(started.intent.getAction()));
		}
	}

	@Test
	public void openingUploadWithAnExpiredTokenStoresRenewedTokens() throws Exception {
		logIn();
		String refresh = TestSupport.prefs().getString("refresh_token", "");
		// commit() writes synchronously, so the value is stored before main is resumed.
		TestSupport.prefs().edit().putString("access_token", "expired").commit();
		main.restart().start().resume();
		openUpload();
		// A changed refresh token shows the renewal finished and was saved.
		TestSupport.waitFor(() -> !TestSupport.prefs().getString("refresh_token", "").equals(refresh));
		assertTrue(DeviantArtApi.isTokenValid(TestSupport.prefs().getString("access_token", "")));
	}
}
