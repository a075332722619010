/*
 * Dialog button handler that opens the system wireless settings screen from the main activity.
 */
package eu.alrovel.deviantart4android;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	WifiSettingsListener(final MainActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		this.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
