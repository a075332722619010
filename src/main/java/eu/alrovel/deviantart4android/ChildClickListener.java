/*
 * Handles a tap on a subcategory in the drawer's expandable list. It toggles the drawer, picks a
 * feed URL array chosen by the tapped group, and shows "group->category" in the activity's
 * category label. It then stores the chosen URL on the activity and starts a new RssListTask to
 * load it. The URL is taken from that array by child position, so each feed array must list its
 * URLs in the same order as the subcategory names shown for that group.
 */
package eu.alrovel.deviantart4android;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final MainActivity activity;
	
	ChildClickListener(final MainActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The drawer is toggled before the feed starts loading.
		this.activity.menuDrawer.toggleMenu();
		String[] childRss=null;
		Log.i("", "groupPosition: " + groupPosition);
		// Case labels are group positions in the drawer's order, so they must follow the order of
		// the groups resource.
		switch(groupPosition){ // OJO!! cambiar valores dependiendo de las categorías
			case 0: // Digital art
				childRss=this.activity.getResources().getStringArray(R.array.digital_art_rss);
			break;
			case 1: // Traditional art
				childRss=this.activity.getResources().getStringArray(R.array.traditional_art_rss);
			break;
			case 2: // Artisan
				childRss=this.activity.getResources().getStringArray(R.array.artisan_rss);
			break;
			case 3: // Photography
				childRss=this.activity.getResources().getStringArray(R.array.photography_rss);
			break;
			case 4: // Writing & Poetry
				childRss=this.activity.getResources().getStringArray(R.array.literature_rss);
			break;
			case 5: // Film & Animation
				childRss=this.activity.getResources().getStringArray(R.array.film_rss);
			break;
			case 7: // Flash
				childRss=this.activity.getResources().getStringArray(R.array.flash_rss);
			break;
			case 8: // Graphic/Design
				childRss=this.activity.getResources().getStringArray(R.array.designs_rss);
			break;
			case 9: // Customization
				childRss=this.activity.getResources().getStringArray(R.array.customizacion_rss);
			break;
			case 10: // Cartoons
				childRss=this.activity.getResources().getStringArray(R.array.cartoons_rss);
			break;
			case 11: // Manga
				childRss=this.activity.getResources().getStringArray(R.array.manga_rss);
			break;
			case 12: // Anthro
				childRss=this.activity.getResources().getStringArray(R.array.anthro_rss);
			break;
			case 13: // Fan art
				childRss=this.activity.getResources().getStringArray(R.array.fanart_rss);
			break;
			case 14: // Resources
				childRss=this.activity.getResources().getStringArray(R.array.resources_rss);
			break;
			case 15: // Projects
				childRss=this.activity.getResources().getStringArray(R.array.projects_rss);
			break;
			case 16:
				childRss=this.activity.getResources().getStringArray(R.array.contests_rss);
			break;
			case 17:
				childRss=this.activity.getResources().getStringArray(R.array.designbattle_rss);
			break;
			case 18:
				childRss=this.activity.getResources().getStringArray(R.array.journals_rss);
			break;
			case 19: // Dar Related
				childRss=this.activity.getResources().getStringArray(R.array.darelated_rss);
			break;
		}

		this.activity.categoryView.setTextColor(Color.WHITE);
		this.activity.categoryView.setText(this.activity.groups[groupPosition] + "->" + this.activity.categories[groupPosition][childPosition]);
		// Example: tapping the third subcategory of group 0 gives childPosition 2, so the stored
		// URL is digital_art_rss[2].
		this.activity.rssUrl = childRss[childPosition];
		// A fresh task is created on every click because an AsyncTask instance can only be
		// executed once.
		this.activity.rssTask = new RssListTask(this.activity);
		this.activity.rssTask.execute(new String[] { this.activity.rssUrl }); // Lanza hilo
		return false;
	}

}
