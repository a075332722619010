/*
 * Exchanges an authorization code for tokens through DeviantArtApi on a background thread. On the
 * UI thread it either saves the tokens, the code and a linked flag to the app's private
 * preferences and calls onLinked, or shows an error dialog. The code is kept in a field because
 * onPostExecute only receives the token response.
 */
package eu.alrovel.deviantart4android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import eu.alrovel.deviantart4android.api.DeviantArtApi;
import eu.alrovel.deviantart4android.api.model.TokenResponse;

final class LoginTask extends AsyncTask
{
	final CallbackActivity	activity;

	LoginTask(CallbackActivity activity)
	{
		this.activity = activity;
	}

	private String	code;

	protected final Object doInBackground(Object[] datos)
	{
		String params[] = (String[]) datos;
		code = params[0];
		return DeviantArtApi.exchangeCode(params[0]);
	}

	protected final void onPostExecute(Object result)
	{
		TokenResponse tokenResponse = (TokenResponse) result;
		// Only a 200 answer counts as success, and the returned tokens are stored as they are; any
		// other status, or none, shows the error dialog.
		if (tokenResponse.getStatusCode().intValue() == 200)
		{
			SharedPreferences prefs = activity.getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("access_token", tokenResponse.getAccessToken());
			editor.putString("expires_in", tokenResponse.getExpiresIn());
			editor.putString("refresh_token", tokenResponse.getRefreshToken());
			editor.putString("status", tokenResponse.getStatus());
			editor.putString("code", code);
			// This is the flag LogoutClickListener later writes back as false.
			editor.putBoolean("linked", true);
			editor.commit();
			activity.onLinked();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Internal server error");
			// The dialog cannot be dismissed by back, only by its button, which just cancels it;
			// no retry is made.
			builder.setMessage(activity.getResources().getString(R.string.errorLogin)).setCancelable(false)
					.setPositiveButton("Yes", new CancelClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
