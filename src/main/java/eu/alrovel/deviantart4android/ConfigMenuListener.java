/*
 * Opens the settings screen with a slide-in-from-right transition when its menu item is tapped.
 */
package eu.alrovel.deviantart4android;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class ConfigMenuListener implements OnMenuItemClickListener {
	final MainActivity activity;
	ConfigMenuListener(final MainActivity activity){
		this.activity=activity;
	}

		@Override
		public final boolean onMenuItemClick(final MenuItem arg0) {
			activity.startActivity(new Intent(activity,ConfigActivity.class));
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			// Returning false leaves the click unconsumed, and MainActivity's
			// onOptionsItemSelected reacts only to the home item.
			return false;
		}

}
