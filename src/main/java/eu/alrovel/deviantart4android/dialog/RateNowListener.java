/*
 * Accepts rating: writes dontshowagain as true, opens the app's details page through a market:
 * URI, then closes the dialog. The editor must be non-null. The flag is committed before
 * startActivity, so it is saved even if no app handles the URI and startActivity throws.
 */
package eu.alrovel.deviantart4android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateNowListener implements DialogInterface.OnClickListener {
    private final SharedPreferences.Editor editor;
    private final Context context;

    RateNowListener(final SharedPreferences.Editor editor, final Context ctx) {
        this.editor = editor;
        this.context = ctx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        editor.putBoolean("dontshowagain", true);
        editor.commit();
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=eu.alrovel.noadds.deviantart4android")));
        dialog.dismiss();
    }
}
