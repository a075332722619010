/*
 * Shows one feed item passed in as an RssItem extra. The item is shown in one of three ways: an
 * image with an HTML caption, a site page loaded with plugins when Flash is found, or inline HTML
 * content with JavaScript off. The options menu offers save, share and wallpaper, each handed the
 * same item. The wallpaper path goes through startCrop, the system crop screen under request code
 * 2, and onActivityResult, which decodes the cropped file and sets it as wallpaper. Running tasks
 * are cancelled in onStop, and ads load on resume and stop refreshing on pause.
 */
package eu.alrovel.deviantart4android;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdView;
import com.google.ads.AdRequest;

import eu.alrovel.deviantart4android.dialog.PlayerChecker;
import eu.alrovel.deviantart4android.rss.RssItem;

import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends SherlockFragmentActivity {
	/**
	 * The download and wallpaper tasks, and the attacher, are package-private so other classes can
	 * set them; onStop cancels any that are non-null.
	 */
	DownloadTask downloadTask;
	private BitmapLoadTask imageTask = null;
	private ImageSaveTask saveTask = null;
	 PhotoViewAttacher attacher = null;
	 WallpaperTask wallpaperTask = null; 
	 boolean infoHidden=false;
	/**
	 * Both fades get a 1200 ms duration and fill-after in onCreate, so the view keeps its final
	 * alpha once the fade ends.
	 */
	AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
	AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
	private AdView adView = null;

	// Opens the system crop screen for the saved image file
	static void startCrop(ImageActivity activity, String path) {
		Log.i("", "path: " + path);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse("file://" + path), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("noFaceDetection", true);
		// With return-data false the crop screen is asked for a URI instead of a bitmap in the
		// extras, which is why the result is read through a MediaStore query.
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, 2);
	}

	// Called by ImageSaveTask with the downloaded file
	void onImageSaved(String path) {
		startCrop(this, path);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent  data) {
            // Cancelled crops and any other request code are ignored.
            if (resultCode == RESULT_OK && requestCode  == 2) {
                    
                    	WallpaperManager myWallpaperManager 
                    	  = WallpaperManager.getInstance(getApplicationContext());
                    	try {
                    		BitmapFactory.Options opt = new   BitmapFactory.Options();
                    		// ARGB_8888 decodes at full 32-bit colour.
                    		opt.inPreferredConfig =   Bitmap.Config.ARGB_8888;
                    	    String[] projection = { MediaStore.Images.Media.DATA };
                    	    // The DATA column of the returned URI holds a file path, and
                    	    // managedQuery ties the cursor's life to this activity.
                    	    Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
                    	    int column_index = cursor
                    	                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    	    cursor.moveToFirst();
                    	    String selectedImagePath = cursor.getString(column_index);
                    	    Bitmap bit=BitmapFactory.decodeFile(selectedImagePath, opt);
						myWallpaperManager.setBitmap(bit);
						
                    	} catch (IOException e) {
                    			e.printStackTrace();
                    	}
            }
    }
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		setContentView(R.layout.image);
		// The fades are set up before the views that can use them.
		fadeOut.setDuration(1200);
		fadeOut.setFillAfter(true);
		fadeIn.setDuration(1200);
		fadeIn.setFillAfter(true);
		adView = (AdView)findViewById(R.id.ad);
        ImageView imgV=(ImageView)findViewById(R.id.img);
        WebView infoV=(WebView)findViewById(R.id.webInfo);
        infoV.setBackgroundColor(Color.TRANSPARENT);
        // Tapping the image passes the caption WebView to AnimationToggleListener.
        imgV.setOnClickListener(new AnimationToggleListener(this,infoV));
		final Intent intent = getIntent();
		try {
			// If the "data" extra is missing, the null item throws here, and the catch below
			// leaves the bare layout.
			final RssItem saved = (RssItem) intent.getParcelableExtra("data");
			// An image URL wins over every other field.
			if (saved.getImageUrl() != null) {
			imageTask = new BitmapLoadTask(this, imgV);
			imageTask.execute(new String[] { saved.getImageUrl() });

			String infoHtml = "<h3>"+saved.getTitle()+ "</h3>"+ "<font color='white'>"
					+ saved.getDescription() + "</font>";
			// Wraps the caption in a page that loads the Roboto font bundled in the app's assets,
			// with justified, medium-sized text.
			String html = "<html><head><style type='text/css'>@font-face {    font-family: MyFont;    src: url('file:///android_asset/fonts/Roboto-Regular.ttf')}"
					+ "body {font-family: MyFont;"
					+ "font-size: medium;text-align: justify;}</style></head><body>"
					+ infoHtml + "</body></html>";
			infoV.loadData(html, "text/html", "UTF-8");
			} else {
				// A site link with no inline content means the item is a page to open, not an
				// image or text.
				if((saved.link != null)&& (saved.link.contains(".deviantart.com/")) && (saved.content==null)) {
					WebView v= (WebView) findViewById(R.id.webView1);
					if (PlayerChecker.isFlashInstalled(this)) {
						imgV.setVisibility(View.GONE);
						infoV.setVisibility(View.GONE);
						v.setVisibility(View.VISIBLE);
						WebSettings webSettings = v.getSettings();
						webSettings.setJavaScriptEnabled(true);
						// Plugins must be on for Flash content to run inside this WebView.
						webSettings.setPluginState(PluginState.ON);
						 v.setWebChromeClient(new WebChromeClient());
						 WebSettings settings = v.getSettings();
						 settings.setPluginState(PluginState.ON);
						 Log.i("","cargando url: "+saved.link);
						 v.loadUrl(saved.link);
					}else{
					// Without Flash, the noFlash string is loaded into the same WebView instead of
					// the page.
					v.loadData(getString(R.string.noFlash), "text/html", "UTF-8");
					}
				} else {		
					// The inline HTML is rendered with JavaScript off. If the item has no image
					// URL, no matching link and no content, nothing is loaded.
					if(saved.content!=null){
						imgV.setVisibility(View.GONE);
						infoV.setVisibility(View.GONE);
						WebView v= (WebView) findViewById(R.id.webView1);
						v.setVisibility(View.VISIBLE);
						WebSettings webSettings = v.getSettings();
						webSettings.setJavaScriptEnabled(false);
						v.loadData(saved.content, "text/html", "UTF-8");
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building the view is only printed.
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setCustomView(R.layout.action_bar);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		MenuItem saveItem = menu.add(getString(R.string.save)).setIcon(
				R.drawable.ic_content_save);
		// Only the save item gets a show-as-action flag, so share and wallpaper keep the default
		// placement.
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// The item is read again from the intent, so all three listeners get the object that
		// onCreate displayed.
		final RssItem data = ((RssItem) getIntent().getParcelableExtra("data"));
		saveItem.setOnMenuItemClickListener(new DownloadMenuListener(this, data));
		MenuItem shareItem = menu.add(getString(R.string.share)).setIcon(
				R.drawable.ic_social_share);
		shareItem.setOnMenuItemClickListener(new ShareMenuListener(this, data));
		MenuItem fondo = menu.add(getString(R.string.wallpaper)).setIcon(R.drawable.ic_images_crop);
		fondo.setOnMenuItemClickListener(new WallpaperMenuListener(this, data));
		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (attacher != null) {
			// The attacher is cleaned up here and again in onStop, whichever comes first.
			attacher.cleanup();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the screen with the reverse slide that onBackPressed also uses.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
	protected void onResume() {
		super.onResume();	
		if (adView != null) {		
			// Each resume sends a fresh ad request.
			adView.loadAd(new AdRequest());
		}
	}	

	@Override
	protected void onStop() {

		// Each task is cancelled with interruption so none of them keeps running after the screen
		// is hidden.
		if (imageTask != null) {
			imageTask.cancel(true);
		}
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		if (wallpaperTask != null) {
			wallpaperTask.cancel(true);
		}	
		if (attacher != null) {
			attacher.cleanup();
			
		}
		super.onStop();
	}

}
