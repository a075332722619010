/*
 * Settings screen that binds the HD checkbox to the "hd" flag in the private "deviantArt4android"
 * preferences and hands the buy checkbox to BuyCheckListener.
 */
package eu.alrovel.deviantart4android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.actionbarsherlock.app.SherlockActivity;

public class ConfigActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		SharedPreferences prefs = getSharedPreferences("deviantArt4android", Context.MODE_PRIVATE);
		CheckBox hdBox = (CheckBox) findViewById(R.id.chkHd);
		// The saved state is applied before the listener is attached, so restoring it does not
		// trigger HdCheckListener.
		hdBox.setChecked(prefs.getBoolean("hd", false));
		hdBox.setOnCheckedChangeListener(new HdCheckListener(this, prefs));
		CheckBox buyBox = (CheckBox) findViewById(R.id.chkBuy);
		buyBox.setOnCheckedChangeListener(new BuyCheckListener(this, buyBox));
	}
}
