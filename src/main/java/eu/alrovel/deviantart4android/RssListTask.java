/*
 * Fetches and parses a feed URL on a background thread, keeping a filtered list of its items in
 * the items field. On the UI thread the list is wrapped in an RssItemAdapter and set on the
 * activity's grid. If the parser throws, the error is printed and items stays null. The grid is
 * only changed when at least one item was kept.
 */
package eu.alrovel.deviantart4android;

import android.os.AsyncTask;
import android.util.Log;

import eu.alrovel.deviantart4android.adapter.RssItemAdapter;
import eu.alrovel.deviantart4android.rss.RssItem;
import eu.alrovel.deviantart4android.rss.RssParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Task used to load the images using the navigation drawer
final class RssListTask extends AsyncTask
{
	final MainActivity		activity;
	List			items	= null;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            Parent activity
	 */
	RssListTask(MainActivity activity)
	{
		this.activity = activity;
	}

	private Boolean loadRssList(String...url)
	{
		// loading the rss list
		try
		{
			String feedUrl = url[0];
			Log.i("", "Empieza: " + feedUrl);
			RssParser rssparser = new RssParser(feedUrl);
			List rssitems = rssparser.fetchItems();
			items = new ArrayList();
			Log.i("", "ACABA: " + rssitems.size());
			RssItem rssitem;
			for (Iterator iterator = rssitems.iterator(); iterator.hasNext();)
			{
				rssitem = (RssItem) iterator.next();
				Log.i("", "->title: " + rssitem.title);
				// Filter: nonadult items are always kept, with or without a thumbnail, since those
				// without one fall through to the add below. Items with no rating are dropped. Any
				// other rating is kept only when the hd preference is true.
				if (rssitem.getThumbnail() != null && rssitem.getRating() != null && rssitem.getRating().equals("nonadult"))
				{
					items.add(rssitem);
					continue;
				}
				if (rssitem.getRating() == null || !rssitem.getRating().equals("nonadult"))
				{
					if (rssitem.getRating() == null)
						continue;
					if (!activity.prefs.getBoolean("hd", false))
						continue;
				}
				items.add(rssitem);
			}

			Log.i("", "->>>>rssListLoad: " + items.size());
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] x)
	{
		// Load the images
		return loadRssList((String[]) x);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// Load the grid adapter
		if (items != null && items.size() > 0)
		{
			String urls[] = new String[items.size()];
			RssItemAdapter rssItemAdapter = new RssItemAdapter(activity, urls, items);
			Log.i("", "Pongo adaptador");
			activity.gridView.setAdapter(rssItemAdapter);
			rssItemAdapter.notifyDataSetChanged();
		}
	}
}
