/*
 * On click, starts CallbackActivity from MainActivity with a plain intent that carries no extras.
 */
package eu.alrovel.deviantart4android;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener
{
	final MainActivity	activity;

	LoginClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, CallbackActivity.class);
		activity.startActivity(intent);
	}
}
