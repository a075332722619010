/*
 * Fetches the user's profile using the string passed to execute, then stores the name, symbol and
 * icon URL in the app's private preferences. Afterwards it finishes the current activity and
 * brings MainActivity to the front.
 */
package eu.alrovel.deviantart4android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import eu.alrovel.deviantart4android.api.DeviantArtApi;
import eu.alrovel.deviantart4android.api.model.UserInfo;

final class UserInfoTask extends AsyncTask
{
	final CallbackActivity	activity;

	UserInfoTask(CallbackActivity activity)
	{
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] datos)
	{
		String params[] = (String[]) datos;
		return DeviantArtApi.fetchUserInfo(params[0]);
	}

	protected final void onPostExecute(Object result)
	{
		UserInfo userInfo = (UserInfo) result;
		SharedPreferences prefs = activity.getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("username", userInfo.getUsername());
		editor.putString("symbol", userInfo.getSymbol());
		editor.putString("usericonurl", userInfo.getUserIconUrl());
		editor.commit();
		activity.finish();
		Intent i = new Intent(activity, MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity, so they are not left
		// on the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(i);
	}
}
