/*
 * Reacts to the buy checkbox by forcing it back to unchecked. It then shows a dialog with the buy
 * title and text, whose positive button goes to a BuyAcceptListener built from this listener.
 */
package eu.alrovel.deviantart4android;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class BuyCheckListener implements CompoundButton.OnCheckedChangeListener
{
	private final CheckBox	checkBox;
	final ConfigActivity	activity;

	BuyCheckListener(ConfigActivity activity, CheckBox checkbox)
	{
		this.activity = activity;
		checkBox = checkbox;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecked at once, whatever isChecked says.
		checkBox.setChecked(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.buy_title));
		builder.setMessage(activity.getString(R.string.buy_text));
		builder.setPositiveButton(R.string.buy_acept, new BuyAcceptListener(this));
		builder.show();
	}
}
