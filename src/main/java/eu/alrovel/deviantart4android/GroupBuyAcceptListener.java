package eu.alrovel.deviantart4android;

import android.content.DialogInterface;

// Opens the paid version's store page from the drawer's buy dialog
final class GroupBuyAcceptListener implements DialogInterface.OnClickListener
{
	final GroupClickListener	listener;

	GroupBuyAcceptListener(GroupClickListener listener)
	{
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		BuyAcceptListener.openStorePage(listener.activity);
	}
}
