package eu.alrovel.deviantart4android;

import android.content.SharedPreferences;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener
{
	final MainActivity	activity;

	LogoutClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		SharedPreferences.Editor editor = activity.prefs.edit();
		// Removes the account's keys and "hd", but not the rate and changelog state; linked is then
		// written back as false.
		for (String key : new String[] { "access_token", "expires_in", "refresh_token", "status", "code",
				"username", "symbol", "usericonurl", "hd" })
			editor.remove(key);
		editor.putBoolean("linked", false);
		editor.commit();
		activity.updateUserView();
	}
}
