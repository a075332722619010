package eu.alrovel.deviantart4android;

import android.os.AsyncTask;
import android.util.Log;

import eu.alrovel.deviantart4android.api.DeviantArtApi;

// This class is used to check if the token is valid
final class TokenValidateTask extends AsyncTask
{

	private String			accessToken;
	private String			code;
	private String			refreshToken;
	final UploadActivity	activity;

	TokenValidateTask(UploadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Expects x as {accessToken, code, refreshToken}; only the access token is checked here.
	 */
	protected final Object doInBackground(Object[] x)
	{
		// get de data from the parameters
		String datos[] = (String[]) x;
		// The code and refresh token are kept so onPostExecute can ask for a new token.
		accessToken = datos[0];
		code = datos[1];
		refreshToken = datos[2];
		// Validating token
		return DeviantArtApi.isTokenValid(datos[0]);
	}

	protected final void onPostExecute(Object result)
	{
		Boolean validResponse = (Boolean) result;
		Log.i("", "Sigue siendo valido: " + validResponse);
		// A new token is requested only when the check returns false, passing refreshToken before
		// code, the order TokenSaveTask reads them in.
		if (!validResponse.booleanValue())
		{
			// The token isnt valid anymore, get and store a new one
			new TokenSaveTask(activity)
					.execute(new String[]
			{ refreshToken, code });
		}
	}
}
