/*
 * On click, opens UploadActivity and replaces the default transition with the slide_in_right and
 * slide_out_left animations.
 */
package eu.alrovel.deviantart4android;

import android.content.Intent;
import android.view.View;

final class OpenUploadListener implements View.OnClickListener
{
	final MainActivity	activity;

	OpenUploadListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		Intent i = new Intent(activity, UploadActivity.class);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
