/*
 * Shows the about screen, filling the about text's format argument with the app's versionName read
 * from the package manager.
 */
package eu.alrovel.deviantart4android;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// If the package lookup throws, the catch keeps this default and the screen still shows.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		((TextView) findViewById(R.id.tvAbout)).setText(getString(R.string.about_text, version));
	}
}
