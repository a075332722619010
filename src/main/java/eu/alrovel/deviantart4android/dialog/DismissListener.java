/*
 * Click handler that only dismisses the dialog it is attached to; the ChangelogDialog it receives
 * is stored but never read.
 */
package eu.alrovel.deviantart4android.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final ChangelogDialog owner;

    DismissListener(final ChangelogDialog owner) {

        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();

    }
}
