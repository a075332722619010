/*
 * Closes the rating dialog without writing the dontshowagain flag or any other preference.
 */
package eu.alrovel.deviantart4android.dialog;

import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
