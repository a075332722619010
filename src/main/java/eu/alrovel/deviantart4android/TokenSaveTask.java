package eu.alrovel.deviantart4android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import eu.alrovel.deviantart4android.api.DeviantArtApi;
import eu.alrovel.deviantart4android.api.model.TokenResponse;

//This class is used to get a new token if the previous isnt valid anymore
final class TokenSaveTask extends AsyncTask
{
	final UploadActivity	activity;

	TokenSaveTask(UploadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Expects {refreshToken, code}, in that order.
	 */
	protected final Object doInBackground(Object[] datos)
	{
		// Get the new data from the parameters
		String[] params = (String[]) datos;
		//Get the new token
		return DeviantArtApi.refreshAccessToken(params[0], params[1]);
	}

	protected final void onPostExecute(Object result)
	{
		//Store the data
		TokenResponse tokenResponse = (TokenResponse) result;
		// Logs only whether each token is present, never its value.
		Log.i("", "getRefresh_token: " + (tokenResponse.getRefreshToken() != null));
		Log.i("", "getAccess_token: " + (tokenResponse.getAccessToken() != null));
		// Same preference file and keys as LoginTask, so later reads get the new token; status,
		// code, linked and the profile keys are left as they were.
		SharedPreferences prefs = activity.getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("access_token", tokenResponse.getAccessToken());
		editor.putString("expires_in", tokenResponse.getExpiresIn());
		editor.putString("refresh_token", tokenResponse.getRefreshToken());
		editor.commit();
	}
}
