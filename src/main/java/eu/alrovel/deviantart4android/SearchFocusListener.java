/*
 * When the action-bar search field loses focus, it collapses the search item on the activity and
 * empties the query without submitting it.
 */
package eu.alrovel.deviantart4android;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.actionbarsherlock.widget.SearchView;

final class SearchFocusListener implements OnFocusChangeListener{
	private final SearchView searchView;
	final MainActivity activity;

	SearchFocusListener(final MainActivity activity,
			final SearchView searchView) {
		this.activity=activity;
		this.searchView = searchView;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			activity.searchItem.collapseActionView();
			// Passing false clears the text without calling onQueryTextSubmit.
			searchView.setQuery("", false);
		}
		return;
	}
}
