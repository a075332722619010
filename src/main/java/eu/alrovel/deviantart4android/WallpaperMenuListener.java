package eu.alrovel.deviantart4android;

import com.actionbarsherlock.view.MenuItem;

import eu.alrovel.deviantart4android.rss.RssItem;

//Used to set an image as wallpaper using the toolbar button
final class WallpaperMenuListener implements MenuItem.OnMenuItemClickListener
{
	private final RssItem	rssItem;
	final ImageActivity		activity;

	WallpaperMenuListener(ImageActivity activity, RssItem rssitem)
	{
		this.activity = activity;
		rssItem = rssitem;
	}

	public final boolean onMenuItemClick(MenuItem item)
	{
		//Creating the task that saves the image for the crop screen
		ImageSaveTask saveTask = new ImageSaveTask();
		saveTask.activity = activity;
		saveTask.execute(new String[]
		//calling the task using the image URL
		{ rssItem.getImageUrl() });
		return false;
	}

}
