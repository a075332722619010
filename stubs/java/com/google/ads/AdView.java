/*
 * Stand-in for the ad library's banner: an empty placeholder that fetches nothing. It only keeps
 * whether a request is loading, as the activities ask.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private boolean loading = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes a request; no ad is fetched. */
	public void loadAd(AdRequest request) {
		loading = true;
	}

	/** Whether a request is loading. */
	public boolean isRefreshing() {
		return loading;
	}

	/** Stops the request. */
	public void stopLoading() {
		loading = false;
	}
}
