/*
 * Dialog button handler that sends the user to a store page; the static helper is shared so other
 * dialogs can open the same page.
 */
package eu.alrovel.deviantart4android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Opens the paid version's store page from the settings' buy dialog
final class BuyAcceptListener implements DialogInterface.OnClickListener
{
	final BuyCheckListener	listener;

	BuyAcceptListener(BuyCheckListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Starts an ACTION_VIEW intent for the market: URI, leaving the choice of app to the system.
	 */
	static void openStorePage(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=eu.alrovel.noadds.deviantart4android")));
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		openStorePage(listener.activity);
	}
}
