/*
 * Progress dialog that shows itself as soon as it is built. It then swaps in the progress layout,
 * sets the given message in its tv1 text view and cannot be cancelled by the user.
 */
package eu.alrovel.deviantart4android;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

// This class consists on a personalized progress dialog
public final class LoadingDialog extends ProgressDialog
{
	public LoadingDialog(Context context, String message)
	{
		super(context);
		show();
		setContentView(R.layout.progress);
		TextView tv1 = (TextView) getWindow().findViewById(R.id.tv1);
		tv1.setText(message);
		setCancelable(false);
	}
}
