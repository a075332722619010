/*
 * Opens the about screen when its menu item is clicked, starting AboutActivity from the main
 * activity.
 */
package eu.alrovel.deviantart4android;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class AboutMenuListener implements MenuItem.OnMenuItemClickListener {
	final MainActivity activity;
	
	AboutMenuListener(final MainActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem eleccion) {
		this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
		// Called right after startActivity so that the slide animation applies to this transition.
		this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); // Transicion
		return false;
	}
}
