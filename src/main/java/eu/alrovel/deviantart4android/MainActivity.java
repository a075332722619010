/*
 * Runs the main screen: a staggered grid of feed items, a side drawer with the user panel and an
 * expandable category list, and an action-bar search. onCreate loads the category arrays, counts
 * launches for the rate prompt, shows the changelog after a version change, builds the drawer, and
 * starts RssListTask on the current feed URL only when a network is up. Otherwise it shows a
 * dialog that leads to the wireless settings. A submitted search turns the feed URL into a boosted
 * query and starts a new feed task. onStop cancels the task and clears the image cache.
 */
package eu.alrovel.deviantart4android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.actionbarsherlock.widget.SearchView.OnSuggestionListener;
import com.google.ads.AdView;
import com.google.ads.AdRequest;
import com.origamilabs.library.views.StaggeredGridView;

import eu.alrovel.deviantart4android.adapter.GroupAdapter;
import eu.alrovel.deviantart4android.dialog.ChangelogDialog;
import eu.alrovel.deviantart4android.dialog.RateDialogHelper;
import eu.alrovel.deviantart4android.imageloader.ImageLoader;

import net.simonvt.menudrawer.MenuDrawer;

public class MainActivity extends SherlockFragmentActivity  implements OnQueryTextListener,
OnSuggestionListener{
	MenuDrawer menuDrawer =null;
	RssListTask rssTask =null;
	/**
	 * Holds 20 slots filled from string-array resources in onCreate. Slots 6 and 19 hold null
	 * instead of an array.
	 */
	public String[][] categories;
	MenuItem searchItem=null;
	/**
	 * onQueryTextSubmit compares the current feed URL against this exact string to choose how to
	 * build a search URL.
	 */
	String rssUrl="http://backend.deviantart.com/rss.xml?sort=newest";
	TextView categoryView=null;
	String[] groups=null;
	StaggeredGridView gridView=null;
	SharedPreferences prefs=null;
	private AdView adView = null;
	/**
	 * Shows the user panel when the "linked" preference is set, with the avatar loaded from
	 * "usericonurl" and the text built as symbol + space + username. Otherwise it shows the login
	 * panel. It is called from onCreate and onRestart, so the drawer reflects a login or logout
	 * made on another screen.
	 */
	final void updateUserView(){
		boolean linked=prefs.getBoolean("linked", false);
		if (linked){
			findViewById(R.id.lyUser).setVisibility(View.VISIBLE);
			findViewById(R.id.lyLogin).setVisibility(View.GONE);
			ImageView img= (ImageView) findViewById(R.id.imgAvatar);
			String url=prefs.getString("usericonurl", "");
			ImageLoader imageLoader=new ImageLoader(MainActivity.this);
			imageLoader.displayImage(url, img);
			TextView user= (TextView)findViewById(R.id.tvUserName);
			user.setText(prefs.getString("symbol","")+" "+prefs.getString("username", ""));
		}else{
			findViewById(R.id.lyUser).setVisibility(View.GONE);
			findViewById(R.id.lyLogin).setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs=getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);		
		categories = new String[20][];
		categories[0] = getResources().getStringArray(R.array.digital_art);
		categories[1] = getResources().getStringArray(R.array.traditional_art);
		categories[2] = getResources().getStringArray(R.array.artisan);
		categories[3] = getResources().getStringArray(R.array.photography);
		categories[4] = getResources().getStringArray(R.array.literature);
		categories[5] = getResources().getStringArray(R.array.film);
		categories[6] = null;
		categories[7] = getResources().getStringArray(R.array.flash);
		categories[8] = getResources().getStringArray(R.array.designs);
		categories[9] = getResources().getStringArray(R.array.customizacion);
		categories[10] = getResources().getStringArray(R.array.cartoons);
		categories[11] = getResources().getStringArray(R.array.manga);
		categories[12] = getResources().getStringArray(R.array.anthro);
		categories[13] = getResources().getStringArray(R.array.fanart);
		categories[14] = getResources().getStringArray(R.array.resources);
		categories[15] = getResources().getStringArray(R.array.contests);
		categories[16] = getResources().getStringArray(R.array.designbattle);
		categories[17] = getResources().getStringArray(R.array.journals);
		categories[18] = getResources().getStringArray(R.array.darelated);
		categories[19] = null;
		 // RATE
		if (prefs.getBoolean("dontshowagain", false)){
			
		}else{
	        // One editor gathers every change and is committed at the end. It is passed to
	        // RateDialogHelper first, so anything put into it there is saved by the same commit.
	        SharedPreferences.Editor editor = prefs.edit();
	
	        // Increment launch counter
	         long launch_count = prefs.getLong("launch_count", 0) + 1;
	         editor.putLong("launch_count", launch_count);
	
	        // Get date of first launch
	         Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
	         // The first-launch time is written only once, when no time is stored yet.
	         if (date_firstLaunch == 0) {
	            date_firstLaunch = System.currentTimeMillis();
	            editor.putLong("date_first_launch", date_firstLaunch);
	        }
	
	         // Because the added delay is 0 ms, the time test always passes, so the prompt shows
	         // from the second counted launch on: launch 1 stores count 1 and shows nothing, and
	         // launch 2 stores 2 and shows the dialog.
	         if (launch_count >= 2) {
	            if (System.currentTimeMillis() >= date_firstLaunch + 
	                    (0L)) {
	            	RateDialogHelper.showRateDialog(this, editor);
	            }
	        }
	
	        editor.commit();
		}
		 // END RATE
		int versionCode = 0;
		// The stored code defaults to 0, so a first install with a positive version code shows the
		// changelog. If the package lookup fails, versionCode stays 0 and nothing is shown.
		// Example: stored 3, installed 4, so the changelog shows and 4 is saved.
		float oldVersionCode =  prefs.getInt("version_key",0);
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
		}
		if (versionCode > oldVersionCode) {
			ChangelogDialog dialog = new ChangelogDialog(this);
			dialog.show();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putInt("version_key", versionCode);
			prefsEditor.commit();
		}

		// MenuDrawer wraps the activity, so views are looked up only after both the content and
		// the menu layouts are set.
		menuDrawer = MenuDrawer.attach(this);
		menuDrawer.setContentView(R.layout.activity_main);
		menuDrawer.setMenuView(R.layout.menu);

		categoryView=(TextView)findViewById(R.id.tvCategory);

		groups=getResources().getStringArray(R.array.groups);
		gridView = (StaggeredGridView) findViewById(R.id.staggeredGridView1);        
		gridView.setSaveEnabled(true);
		gridView.setSelectionToTop();
		final String[] groups_rss = getResources().getStringArray(R.array.groups_rss);

		adView = (AdView)findViewById(R.id.ad);
		updateUserView();
		(findViewById(R.id.btnLogin)).setOnClickListener(new LoginClickListener(this));
		(findViewById(R.id.btnUpload)).setOnClickListener(new OpenUploadListener(this));
		(findViewById(R.id.btnLogout)).setOnClickListener(new LogoutClickListener(this));
		ExpandableListView mList = (ExpandableListView) findViewById(R.id.list);
		mList.setAdapter(new GroupAdapter(this));
		// Group clicks get the groups_rss array of feed URLs. Child clicks use ChildClickListener
		// with only the activity.
		mList.setOnGroupClickListener(new GroupClickListener(this, groups_rss));

		mList.setOnChildClickListener(new ChildClickListener(this));
		final ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		boolean connected = false;
		// The connection counts as up only when there is an active network that reports both
		// connected and available.
		if (netInfo == null) {
			connected = false;

		} else if (netInfo.isConnected()) {
			if(netInfo.isAvailable()){
				connected = true;
			} else {
				connected = false;
			}

		} else {
			connected = false;
		}
		if (connected) {
			rssTask = new RssListTask(this);
			rssTask.execute(new String[] { rssUrl });
		}else{
			AlertDialog.Builder alert_box=new AlertDialog.Builder(this);    
			alert_box.setTitle(getString(R.string.no_connection_title));
			alert_box.setMessage(getString(R.string.no_connection));
			// The positive button hands the activity to WifiSettingsListener, and no feed is
			// loaded in this case.
			alert_box.setPositiveButton(R.string.info_acept, new WifiSettingsListener(this));
			alert_box.show();

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportActionBar().setCustomView(R.layout.action_bar);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d4dfd0")));

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		MenuItem acercaDe = menu.add(getString(R.string.title_activity_about)).setIcon(
				android.R.drawable.ic_menu_info_details);
		acercaDe.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		acercaDe.setOnMenuItemClickListener(new AboutMenuListener(this));
		MenuItem config = menu.add(getString(R.string.title_activity_conf)).setIcon(
				android.R.drawable.ic_menu_preferences);
		config.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		config.setOnMenuItemClickListener(new ConfigMenuListener(this));		
		// The search view uses the action bar's themed context so it matches the bar's style.
		SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		searchItem = menu.add(getString(R.string.search)).setIcon(
				R.drawable.abs__ic_search);

		searchItem.setActionView(searchView);
		searchItem.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// Focus loss on the search field is handled by SearchFocusListener, which needs searchItem
		// to be assigned already.
		OnFocusChangeListener listener = new SearchFocusListener(this, searchView);
		searchView.setOnQueryTextFocusChangeListener(listener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button opens or closes the drawer.
			menuDrawer.toggleMenu();			
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {	
		super.onPause();
		if (adView != null) {		
			if (adView.isRefreshing()) {
				adView.stopLoading();
			}
		}
	}


	@Override
	public boolean onQueryTextChange(String arg0) {
		// Typing does nothing; only a submit starts a search.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// The old results are cleared and the drawer closed before the new feed loads.
		gridView.setAdapter(null);
		if (menuDrawer.isMenuVisible()) {
			menuDrawer.toggleMenu();
		}
		String url=rssUrl;
		String URLRSS="";
		// For the base feed, "sort=newest" becomes "q=boost", and the query is added after a "+".
		// So "red cat" gives rss.xml?q=boost+red%20cat. For any other feed, "&sort=newest" is
		// dropped and "boost+" is put after "q=", so q=in:photography&sort=newest becomes
		// q=boost+in:photography plus "+" and the query.
		if (!url.equals("http://backend.deviantart.com/rss.xml?sort=newest")){
			URLRSS=url.replace("&sort=newest","");
			URLRSS=URLRSS.replace("q=","q=boost+");

		}else{
			URLRSS=url.replace("sort=newest","q=boost");
		}
		Log.i("","concateno la b: "+URLRSS);
		// Uri.encode escapes the query, for example a space becomes %20, so it cannot break the
		// URL.
		url = URLRSS+"+"+Uri.encode(query);
		Log.i("","busca URLRSS: "+url);
		rssTask = new RssListTask(this);
		rssTask.execute(new String[] { url });

		// Returning false leaves the submit unconsumed, so SearchView still runs its default
		// handling after the feed task starts.
		return false;
	}

	@Override
	protected void onRestart() {
		 // Refreshes the user panel in case the login state changed while the screen was stopped.
		 updateUserView();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		if (adView != null) {		
			adView.loadAd(new AdRequest());
		}
		
	}

	@Override
	protected void onStop() {

		if (rssTask != null) {
			rssTask.cancel(true);
		}
		Log.i("", "onStop");
		// The image cache is cleared on every stop, so images are fetched again on the next load.
		new ImageLoader(MainActivity.this).clearCache();
		super.onStop();
	}

	@Override
	public boolean onSuggestionClick(int arg0) {
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int arg0) {
		return false;
	}

}
