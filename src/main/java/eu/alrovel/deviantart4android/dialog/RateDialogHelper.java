/*
 * Builds and shows a rating prompt with three buttons. setCancelable(false) means the back key
 * cannot close it, so one button must be pressed. The rate-now and rate-no handlers get the
 * preferences editor and record the choice. The rate-later handler gets nothing and only closes
 * the dialog.
 */
package eu.alrovel.deviantart4android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import eu.alrovel.deviantart4android.R;

public final class RateDialogHelper {

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.ratemsg))
                .setTitle(context.getString(R.string.rateTitle))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.rateNow), new RateNowListener(editor, context))
                .setNeutralButton(context.getString(R.string.rateLater), new RateLaterListener())
                .setNegativeButton(context.getString(R.string.rateNo), new RateNoListener(editor));
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
