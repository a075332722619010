/*
 * Button handler for the dialog LoginTask shows on a failed login; a click only cancels that
 * dialog.
 */
package eu.alrovel.deviantart4android;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final LoginTask	task;

	CancelClickListener(LoginTask task)
	{
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
