/*
 * Declines rating: writes dontshowagain as true and commits it synchronously, then closes the
 * dialog. A null editor skips the write but still closes.
 */
package eu.alrovel.deviantart4android.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateNoListener implements DialogInterface.OnClickListener {

    private final SharedPreferences.Editor editor;

    RateNoListener(final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
