package eu.alrovel.deviantart4android;

import android.view.View;

// Class listens to the click action of the upload button
final class SubmitClickListener implements View.OnClickListener
{
	final UploadActivity	activity;

	SubmitClickListener(UploadActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Every click calls upload(); this listener keeps no state of its own.
	 */
	public final void onClick(View v)
	{
		activity.upload();
	}
}
