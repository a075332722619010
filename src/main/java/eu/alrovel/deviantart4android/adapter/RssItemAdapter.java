/*
 * List adapter for the feed, where each row shows an RssItem's title and picture, loaded through
 * one ImageLoader per adapter. The String[] handed to the superclass supplies the row count, while
 * each row's data is read from the items list at the same position, so both must match in length
 * and order. The private shared preference "hd" chooses between each item's full image URL and its
 * thumbnail URL.
 */
package eu.alrovel.deviantart4android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.alrovel.deviantart4android.MainActivity;
import eu.alrovel.deviantart4android.R;
import eu.alrovel.deviantart4android.imageloader.ImageLoader;
import eu.alrovel.deviantart4android.rss.RssItem;
import eu.alrovel.deviantart4android.views.ScaleImageView;

import java.util.List;

public final class RssItemAdapter extends ArrayAdapter {

	private ImageLoader imageLoader;
	List items;
	MainActivity activity = null;
	private SharedPreferences preferences = null;
	
	public RssItemAdapter(final MainActivity activity, final String[] list, final List items) {
		super(activity, R.id.imgDeviant, list);

		this.items=items;
		this.activity=activity;
	
		this.imageLoader = new ImageLoader(activity);

		this.preferences = this.activity.getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
	}

	@Override
	public final View getView(final int position, View c, final ViewGroup parent) {
		// A row is inflated only when no recycled view is given, and its holder is stored as the
		// tag so that recycled rows reuse the image view lookup.
		if (c == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			c = inflater.inflate(R.layout.item, null);

			ViewHolder holder = new ViewHolder();
			holder.image = (ScaleImageView) c.findViewById(R.id.imgDeviant);
			c.setTag(holder);
		}
		
		LinearLayout layout=(LinearLayout) c.findViewById(R.id.LinearLayout1);
		// The listener is replaced on every bind because a recycled row may now show a different
		// position.
		layout.setOnClickListener(new ImageClickListener(this, position));

		TextView textView = (TextView) c.findViewById(R.id.textTitle);
		textView.setText(((RssItem) this.items.get(position)).getTitle());

		ViewHolder holder = (ViewHolder) c.getTag();
		// The preference is read on each bind, so a change applies to rows bound afterwards.
		if (this.preferences.getBoolean("hd",false) == true) {
			imageLoader.displayImage(((RssItem) this.items.get(position)).getImageUrl(), holder.image);
		} else {
			imageLoader.displayImage(((RssItem) this.items.get(position)).getThumbnailUrl(), holder.image);
		}

		return (c);
	}
}
