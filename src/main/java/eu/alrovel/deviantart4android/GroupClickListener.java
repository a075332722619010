package eu.alrovel.deviantart4android;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import eu.alrovel.deviantart4android.imageloader.ImageLoader;

//Class used to display images depending on the selected category
final class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
	private final String	groupUrls[];
	final MainActivity		activity;

	GroupClickListener(MainActivity activity, String urls[])
	{
		this.activity = activity;
		groupUrls = urls;
	}

	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		//Display the toolbar category
		activity.categoryView.setText(activity.groups[groupPosition]);
		// The category label above is set even for groups that lead only to the buy dialog.
		if (groupPosition == 6 || groupPosition == 19)
			activity.menuDrawer.toggleMenu();
		// Groups 6, 7, 18 and 19 only show the buy dialog and load no feed.
		if (groupPosition == 6 || groupPosition == 7 || groupPosition == 18 || groupPosition == 19)
		{
			//Display the buy dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.buy_title));
			builder.setMessage(activity.getString(R.string.buy_text));
			builder.setPositiveButton(R.string.buy_acept, new GroupBuyAcceptListener(this));
			builder.show();
		}
		else
		//If the selected category isnt one of those that need buying
		{
			//we clear the images chached
			ImageLoader imgLoader = new ImageLoader(activity);
			// The image cache is emptied before every feed load.
			imgLoader.clearCache();
			//Display the path of the feed select
			Log.i("", "groupPosition: " + groupPosition);
			
			// get the feed url
			activity.rssUrl = groupUrls[groupPosition];
			Log.i("", "URLRSS: " + activity.rssUrl);
			// cargar la lista
			activity.rssTask = new RssListTask(activity);
			//And load the feed images
			activity.rssTask.execute(new String[]
			{ activity.rssUrl });
		}
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}
}
