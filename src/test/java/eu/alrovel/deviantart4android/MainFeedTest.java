/*
 * Drives MainActivity's feed screen against SiteServer. The grid's titles arrive from background
 * loads, so the tests wait until they match a list exactly and in order. Drawer rows are tapped by
 * position and search goes through the action bar's SearchView. Two tests call RssParser directly,
 * on a feed URL or on a local file.
 */
package eu.alrovel.deviantart4android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;

import eu.alrovel.deviantart4android.rss.RssItem;
import eu.alrovel.deviantart4android.rss.RssParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SiteServer;

/** The main screen's feeds: start, no connection, drawer taps, search, and the image cache. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

	/**
	 * Set by start() or by a test that builds its own controller.
	 */
	private MainActivity activity;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		TestSupport.skipStartDialogs();
	}

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.staggeredGridView1);
	}

	/**
	 * Compares the whole list in order, so a wrong item or a wrong order keeps waiting until
	 * waitFor gives up.
	 */
	private void waitForTitles(String... titles) throws Exception {
		List<String> expected = Arrays.asList(titles);
		TestSupport.waitFor(() -> TestSupport.titles(grid).equals(expected));
	}

	@Test
	public void startListsTheNewestRatedNonadultItems() throws Exception {
		start();
		// The full start feed, in the order shown.
		waitForTitles("Forest Spirit", "Blue Harbour", "Orange Grove", "Still Lake", "Winter Poem",
				"Space Game", "Grey Robot", "Sun Logo", "Owl in Blue Pencil");
	}

	@Test
	public void noConnectionShowsTheDialogThatOpensWirelessSettings() {
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection for the app's check.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getMessage().toString());
		TestSupport.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// No adapter was set, so no feed was loaded.
		assertNull(grid.getAdapter());
	}

	@Test
	public void groupTapShowsItsLabelAndFeed() throws Exception {
		start();
		// Taps the home item first, as a user would before picking a drawer row.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		TestSupport.tapDrawerRow(activity, 3);
		// Row 3 is a group, and the label shows its name alone.
		assertEquals("Photography", ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
		waitForTitles("Still Lake");
	}

	@Test
	public void childTapShowsGroupArrowChildAndItsFeed() throws Exception {
		start();
		TestSupport.tapDrawerRow(activity, 0);
		waitForTitles("Forest Spirit", "Blue Harbour", "Grey Robot");
		TestSupport.tapDrawerRow(activity, 2);
		// A child row's label joins the group and the child with "->".
		assertEquals("Digital Art->Paintings", ((TextView) activity.findViewById(R.id.tvCategory)).getText().toString());
		waitForTitles("Blue Harbour");
	}

	@Test
	public void searchAfterACategoryNarrowsThatCategoryToTheWords() throws Exception {
		start();
		TestSupport.tapDrawerRow(activity, 0);
		waitForTitles("Forest Spirit", "Blue Harbour", "Grey Robot");
		((SearchView) activity.searchItem.getActionView()).setQuery("quiet harbour", true);
		// Passing true submits the query; only this category's items that match the words remain.
		waitForTitles("Blue Harbour");
	}

	@Test
	public void searchOnTheNewestFeedNarrowsItToTheWords() throws Exception {
		start();
		// Waits for the first feed so that the search result replaces a loaded grid.
		TestSupport.waitFor(() -> !TestSupport.titles(grid).isEmpty());
		((SearchView) activity.searchItem.getActionView()).setQuery("blue", true);
		// The newest feed is narrowed to the items matching "blue".
		waitForTitles("Blue Harbour", "Still Lake", "Owl in Blue Pencil");
	}

	@Test
	public void stopClearsTheImageCache() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		grid = (GridView) activity.findViewById(R.id.staggeredGridView1);
		TestSupport.waitFor(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				// Any row still without its image keeps the wait going.
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.imgDeviant)).getDrawable() == null) {
					return false;
				}
			}
			// Also false with no rows, so an empty grid does not pass.
			return grid.getChildCount() > 0;
		});
		File cache = new File(Environment.getExternalStorageDirectory(), "LazyList");
		// Downloaded images are cached as files under LazyList on external storage.
		assertTrue(cache.list().length > 0);
		controller.pause().stop();
		// Stopping MainActivity empties that folder.
		assertEquals(0, cache.list().length);
	}

	@Test
	public void handlerKeepsTheFirstThumbnailAndReadsEachElement() throws Exception {
		// The query decodes to "in:literature in:digitalart/3d"; the poem comes first and the
		// robot second.
		List items = new RssParser(SiteServer.base() + "/rss.xml?q=in%3Aliterature+in%3Adigitalart%2F3d").fetchItems();
		RssItem poem = (RssItem) items.get(0);
		RssItem robot = (RssItem) items.get(1);
		assertEquals("Grey Robot", robot.getTitle());
		// The thumbnail URL is the item's first thumbnail, and the image URL is its media:content.
		assertEquals(SiteServer.base() + "/thumb/109.png", robot.getThumbnailUrl());
		assertEquals(SiteServer.base() + "/art/109.png", robot.getImageUrl());
		assertEquals("A robot modelled in 3D", robot.getDescription());
		assertEquals("nonadult", robot.getRating());
		assertNotNull(robot.getCredit());
		// An image item has no media:text, so content stays null; the poem has HTML and no image
		// URL.
		assertNull(robot.content);
		assertEquals("<p>Snow on the roofs,<br/>smoke in the cold air.</p>", poem.content);
		assertNull(poem.getImageUrl());
		assertTrue(poem.link.contains(".deviantart.com/"));
	}

	@Test
	public void handlerJoinsTextInPiecesAndSkipsMediaOutsideAnItem() throws Exception {
		File feed = File.createTempFile("feed", ".xml");
		// The channel-level media:content comes before any item, and the title holds an entity.
		Files.writeString(feed.toPath(), "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
				+ "<media:content url=\"http://a/logo.png\"/><item><title>Fish &amp; Chips</title>"
				+ "<media:content url=\"http://a/1.png\"/></item></channel></rss>");
		RssItem item = (RssItem) new RssParser(feed.toURI().toString()).fetchItems().get(0);
		// The entity is decoded and the title's text pieces are joined into one string.
		assertEquals("Fish & Chips", item.getTitle());
		// The image URL is the item's own, not the channel's logo.
		assertEquals("http://a/1.png", item.getImageUrl());
	}
}
