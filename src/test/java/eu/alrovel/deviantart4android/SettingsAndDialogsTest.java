/*
 * Launches MainActivity repeatedly to check which start dialogs appear on which launch. It also
 * follows the settings, drawer and menu paths that lead to the store page or to other screens.
 * State kept between launches lives in shared preferences, so launches within one test see each
 * other's effects.
 */
package eu.alrovel.deviantart4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import eu.alrovel.deviantart4android.dialog.ChangelogDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.SiteServer;

/** Changelog and rate dialogs at launch, settings (HD, buy), buy-only groups and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndDialogsTest {

	/**
	 * The URI the store intent must carry, the same one BuyAcceptListener opens.
	 */
	private static final String STORE_PAGE = "market://details?id=eu.alrovel.noadds.deviantart4android";

	@Before
	public void setUp() throws Exception {
		// Start dialogs are left on here; tests that don't check them call skipStartDialogs.
		TestSupport.setUp();
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Counts the changelog dialogs among all shown so far, across the launches in this test.
	 */
	private static int changelogsShown() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += dialog instanceof ChangelogDialog ? 1 : 0;
		}
		return count;
	}

	@Test
	public void changelogShowsOnceForTheVersion() {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof ChangelogDialog);
		// Pressing OK closes it before the next launch.
		TestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// The second launch must not add another changelog.
		launch();
		assertEquals(1, changelogsShown());
	}

	@Test
	public void secondLaunchAsksForARatingAndRateNowOpensTheStorePage() {
		launch();
		// The rate prompt comes on the second launch.
		MainActivity activity = launch();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ratemsg), shadowOf(rate).getMessage().toString());
		TestSupport.press(rate, DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateNoStopsTheRateDialogForGood() {
		// Two launches bring up the rate dialog, and No is pressed on it.
		launch();
		launch();
		TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Dialogs shown so far; two more launches must add none.
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		launch();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void hdInSettingsListsAllRatedItemsWithFullImages() throws Exception {
		TestSupport.skipStartDialogs();
		MainActivity main = launch();
		// The settings menu item starts ConfigActivity, built here from that intent.
		TestSupport.tapMenuItem(main, main.getString(R.string.title_activity_conf));
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((CheckBox) config.findViewById(R.id.chkHd)).performClick();
		// HD was turned on above; this drawer tap reloads row 0's feed with it.
		TestSupport.tapDrawerRow(main, 0);
		GridView grid = (GridView) main.findViewById(R.id.staggeredGridView1);
		// HD adds Red Study to the row 0 feed, which lists three items without it.
		TestSupport.waitFor(() -> TestSupport.titles(grid).equals(
				Arrays.asList("Forest Spirit", "Blue Harbour", "Red Study", "Grey Robot")));
		// the grid's image loader caches each image it fetches under its URL's hash
		File fullImage = new File(new File(Environment.getExternalStorageDirectory(), "LazyList"),
				String.valueOf((SiteServer.base() + "/art/101.png").hashCode()));
		// A non-empty file shows that the full image, not the thumbnail, was fetched.
		TestSupport.waitFor(() -> fullImage.length() > 0);
	}

	@Test
	public void buyBoxStaysUncheckedAndItsDialogOpensTheStorePage() {
		TestSupport.skipStartDialogs();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		CheckBox buy = (CheckBox) config.findViewById(R.id.chkBuy);
		// Clicking the box opens the buy dialog and leaves the box unchecked.
		buy.performClick();
		assertFalse(buy.isChecked());
		TestSupport.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE_PAGE, shadowOf(config).getNextStartedActivity().getDataString());
	}

	@Test
	public void buyOnlyGroupShowsTheBuyDialogAndLoadsNoFeed() {
		TestSupport.skipStartDialogs();
		MainActivity main = launch();
		// The task that loaded the start feed; an unchanged reference below means the tap started
		// no new load.
		RssListTask startTask = main.rssTask;
		// Row 6 is a buy-only group.
		TestSupport.tapDrawerRow(main, 6);
		assertSame(startTask, main.rssTask);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.buy_text), shadowOf(buy).getMessage().toString());
		TestSupport.press(buy, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(STORE_PAGE, store.getDataString());
	}

	@Test
	public void aboutOpensWithTheVersion() {
		TestSupport.skipStartDialogs();
		MainActivity main = launch();
		TestSupport.tapMenuItem(main, main.getString(R.string.title_activity_about));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The text ends with the version name read from the package, here 1.0.
		assertTrue(((TextView) about.findViewById(R.id.tvAbout)).getText().toString().endsWith("Version 1.0"));
	}
}
