/*
 * Watches the login web view's navigation, and once a URL contains "?code=" it passes the text
 * after the last '=' to a new LoginTask. Returning true keeps the web view from loading that URL.
 */
package eu.alrovel.deviantart4android;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient
{
	final CallbackActivity	activity;

	AuthWebViewClient(CallbackActivity activity)
	{
		this.activity = activity;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.e("", "-->>>>>" + url);
		boolean result = false;
		if (url.contains("?code="))
		{
			String code = url.substring(url.lastIndexOf("=") + 1);
			new LoginTask(activity).execute(new String[]
			{ code });
			result = true;
		}
		return result;
	}
}
