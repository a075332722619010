package eu.alrovel.deviantart4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.android.internal.view.menu.MenuBuilder;

import eu.alrovel.deviantart4android.rss.RssItem;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.SiteServer;

/** Starts the site stand-in, keeps files in the test's folders, and waits for the app's tasks. */
public final class TestSupport {

	/** The host's media store, as the crop screen leaves it: one row whose data column is a file path. */
	public static class MediaStoreStandIn extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void setUp() throws Exception {
		SiteServer.start();
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
	}

	/** Marks the changelog as seen and the rate dialog as declined, for tests of other screens. */
	static void skipStartDialogs() {
		prefs().edit().putInt("version_key", 1).putBoolean("dontshowagain", true).commit();
	}

	/** Runs the main looper until the condition holds, while background tasks and the stand-in work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Taps the options menu item with this title, as the action bar or its overflow list does:
	 * the platform menu that ActionBarSherlock fills performs the item's action.
	 */
	static void tapMenuItem(Activity activity, String title) {
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		MenuBuilder menu = ReflectionHelpers.getField(panel, "menu");
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				menu.performItemAction(menu.getItem(i), 0);
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/** Taps a row of MainActivity's drawer list, as a finger would, by its flat position. */
	static void tapDrawerRow(MainActivity activity, int flatPosition) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(flatPosition, null, list), flatPosition, flatPosition);
	}

	/** Presses a dialog button and runs the click it posts. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the grid item with this title in MainActivity and starts the screen it asks for, across a parcel. */
	static Intent tapGridItem(MainActivity main, String title) throws InterruptedException {
		GridView grid = (GridView) main.findViewById(R.id.staggeredGridView1);
		waitFor(() -> titles(grid).contains(title));
		grid.getAdapter().getView(titles(grid).indexOf(title), null, grid).findViewById(R.id.LinearLayout1).performClick();
		Parcel parcel = Parcel.obtain();
		shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** The titles of the items the grid's adapter holds (read without binding rows, which loads images). */
	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		if (grid.getAdapter() != null) {
			for (Object item : (List<?>) ReflectionHelpers.getField(grid.getAdapter(), "items")) {
				titles.add(((RssItem) item).title);
			}
		}
		return titles;
	}
}
