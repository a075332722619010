/*
 * Writes the checkbox state under the "hd" key of the given preferences each time it changes.
 * RssListTask reads an "hd" preference to decide whether to keep items rated other than nonadult.
 */
package eu.alrovel.deviantart4android;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

// Class used to set/unset the HD images option
final class HdCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private final SharedPreferences	prefs;
	final ConfigActivity				activity;

	HdCheckListener(ConfigActivity activity, SharedPreferences sharedpreferences)
	{
		this.activity = activity;
		prefs = sharedpreferences;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hd", isChecked);
		editor.commit();
	}
}
