/*
 * Drives one cold start end to end. SiteServer and mounted external storage are set up first, and
 * the launcher activity is resolved from the package manager rather than named. The main looper is
 * then idled while the thread sleeps between rounds, so background feed and image work can post
 * results before anything is read.
 */
package eu.alrovel.deviantart4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.SiteServer;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity with
 * the site stand-in serving, prints what the main screen shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so its first requests find the server.
		SiteServer.start();
		ShadowEnvironment.setExternalStorageState("mounted");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView1);
		// At most 500 rounds of 20 ms idle plus 20 ms sleep, about 20 s in all, ending early once
		// the grid has a row.
		for (int i = 0; i < 500 && grid.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Gives image downloads one more second, then runs whatever they posted to the main
		// looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.println("Category: " + ((TextView) activity.findViewById(R.id.tvCategory)).getText());
		// A grid with no adapter counts as empty.
		int count = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
		System.out.println("Grid: " + count + " items");
		for (int i = 0; i < count; i++) {
			// Passing null asks for a new row view rather than a recycled one.
			View row = grid.getAdapter().getView(i, null, grid);
			System.out.println("  " + ((TextView) row.findViewById(R.id.textTitle)).getText());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}
		View screen = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view, in ARGB_8888 so the PNG keeps colour and alpha.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}
}
