/*
 * Runs the OAuth sign-in screen and the follow-up user lookup. Launched without a data URI, it
 * shows a WebView that opens the site's authorize page for a code grant, and AuthWebViewClient
 * takes over the page's navigation. Launched with a data URI, onCreate sets up nothing further.
 * The user lookup reads the saved access token and runs UserInfoTask, and onStop cancels that task
 * if it is still going.
 */
package eu.alrovel.deviantart4android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import eu.alrovel.deviantart4android.api.OAuthConstants;

public class CallbackActivity extends SherlockFragmentActivity {
	UserInfoTask tokenTask= null;
	private WebView webView;

	// Starts loading the user data with the stored access token
	static void requestUserInfo(CallbackActivity activity) {
		// The token comes from the shared "deviantArt4android" preferences, and is an empty string
		// if none was saved.
		SharedPreferences prefs = activity.getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
		// The task is kept on the activity so onStop can cancel it.
		activity.tokenTask = new UserInfoTask(activity);
		activity.tokenTask.execute(new String[] { prefs.getString("access_token", "") });
	}

	// Called by LoginTask once the tokens are stored
	void onLinked() {
		requestUserInfo(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		getSupportActionBar().hide();
		setContentView(R.layout.activity_callback);
		// No data URI means the activity was opened to start sign-in, not reached through a
		// redirect.
		if (getIntent().getData()==null){
		webView = (WebView) findViewById(R.id.webview);	 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);  
        webView.setWebViewClient(new AuthWebViewClient(this));
        // The query asks for response_type=code and passes the client id and redirect URI from
        // OAuthConstants.
        String url = "https://www.deviantart.com/" + String.format(
                "oauth2/draft10/authorize?response_type=%s&client_id=%s&redirect_uri=%s",
                "code", OAuthConstants.clientId, OAuthConstants.redirectUri);
        webView.loadUrl(url);
		}
	}

	@Override
	protected void onStop() {
		if (tokenTask != null)
			tokenTask.cancel(true);
		super.onStop();
	}
}
