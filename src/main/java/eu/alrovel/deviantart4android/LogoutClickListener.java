package eu.alrovel.deviantart4android;

import android.view.View;

final class LogoutClickListener implements android.view.View.OnClickListener
{
	final MainActivity	activity;

	LogoutClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		android.content.SharedPreferences.Editor editor = activity.prefs.edit();
		// clear() removes every key in activity.prefs, tokens and "hd" included; linked is then
		// written back as false.
		editor.clear();
		editor.putBoolean("linked", false);
		editor.commit();
		activity.updateUserView();
	}
}
