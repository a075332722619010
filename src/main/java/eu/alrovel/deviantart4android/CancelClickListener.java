package eu.alrovel.deviantart4android;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final LoginTask	task;

	CancelClickListener(LoginTask activity)
	{
		task = activity;
	}

	/**
	 * Closes the dialog and does nothing else.
	 */
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
