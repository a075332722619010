package eu.alrovel.deviantart4android;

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

	/**
	 * Set in doInBackground so onPostExecute can store it with the tokens.
	 */
	private String	code;

	protected final Object doInBackground(Object[] datos)
	{
		String params[] = (String[]) datos;
		code = params[0];
		return (TokenResponse) DeviantArtApi.exchangeCode(params[0]);
	}

	protected final void onPostExecute(Object result)
	{
		TokenResponse param2 = (TokenResponse) result;
		// Only a 200 answer counts as success, and the returned tokens are stored as they are; any
		// other status, or none, shows the error dialog.
		if (param2.getStatusCode().intValue() == 200)
		{
			SharedPreferences prefs = activity.getSharedPreferences("deviantArt4android", 0);
			android.content.SharedPreferences.Editor editor = prefs.edit();
			editor.putString("access_token", param2.getAccessToken());
			editor.putString("expires_in", param2.getExpiresIn());
			editor.putString("refresh_token", param2.getRefreshToken());
			editor.putString("status", param2.getStatus());
			editor.putString("code", code);
			// Marks the account as connected; LogoutClickListener writes it back to false.
			editor.putBoolean("linked", true);
			editor.commit();
			activity.onLinked();
		}
		else
		{
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
			builder.setTitle("Internal server error");
			builder.setMessage(activity.getResources().getString(R.string.errorLogin)).setCancelable(false)
					.setPositiveButton("Yes", new CancelClickListener(this));
			android.app.AlertDialog alert11 = builder.create();
			alert11.show();
		}
	}
}
