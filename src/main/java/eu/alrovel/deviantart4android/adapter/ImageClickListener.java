/*
 * Click handler for one feed row. It passes the RssItem found at the position captured when the
 * row was bound to ImageActivity as the extra "data", then slides the new screen in.
 */
package eu.alrovel.deviantart4android.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import eu.alrovel.deviantart4android.ImageActivity;
import eu.alrovel.deviantart4android.R;

final class ImageClickListener implements View.OnClickListener {
	final RssItemAdapter adapter;
	private final int position;

	ImageClickListener(final RssItemAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View c) {
		Intent i=new Intent(adapter.getContext(), ImageActivity.class);
		// The cast requires every item in the adapter's list to implement Parcelable.
		i.putExtra("data", (Parcelable)adapter.items.get(this.position));
		this.adapter.activity.startActivity(i);
		
		this.adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); // Transición del Activity
	}
}
