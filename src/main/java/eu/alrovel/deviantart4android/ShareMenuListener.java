package eu.alrovel.deviantart4android;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

import eu.alrovel.deviantart4android.rss.RssItem;

// Used to share the image using the toolbar button
final class ShareMenuListener implements MenuItem.OnMenuItemClickListener
{
	private final RssItem	rssItem;
	final ImageActivity		activity;

	ShareMenuListener(ImageActivity activity, RssItem rssitem)
	{
		this.activity = activity;
		rssItem = rssitem;
	}

	public final boolean onMenuItemClick(MenuItem item)
	{
		// A link with no "http" in it is not shared, and the click then does nothing.
		if (rssItem.getLink().contains("http"))
		{
			//Creating the share intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			//Adding the item's link
			shareIntent.putExtra(Intent.EXTRA_TEXT, rssItem.getLink());
			// The subject is always the fixed app name, whatever the item.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "DeviantArt4Android");
			//Displaying the share app selection Dialog
			activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
		}
		return false;
	}
}
