package eu.alrovel.deviantart4android;

import com.actionbarsherlock.view.MenuItem;

import eu.alrovel.deviantart4android.rss.RssItem;

// Used to download the image using the toolbar button
final class DownloadMenuListener implements MenuItem.OnMenuItemClickListener
{
	private final RssItem	rssItem;
	final ImageActivity		activity;

	DownloadMenuListener(ImageActivity activity, RssItem rssitem)
	{
		this.activity = activity;
		rssItem = rssitem;
	}

	public final boolean onMenuItemClick(MenuItem item)
	{
		//Creating the task to download the image
		activity.downloadTask = new DownloadTask(activity);
		activity.downloadTask.execute(new String[]
		//Calling the task with the image's url
		{ rssItem.getImageUrl() });
		return false;
	}

}
