package eu.alrovel.deviantart4android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

import standin.SiteServer;

/** Starts the site stand-in, keeps files in the test's folders, and waits for the app's tasks. */
final class TestSupport {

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

	/** The titles the grid's rows show. */
	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.textTitle)).getText().toString());
		}
		return titles;
	}
}
