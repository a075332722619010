package eu.alrovel.deviantart4android.dialog;

import android.app.AlertDialog;
import android.content.Context;

import eu.alrovel.deviantart4android.R;

/**
 * Lists the changes of this version; MainActivity shows it once per new versionCode.
 */
public final class ChangelogDialog extends AlertDialog {

    public ChangelogDialog(final Context context) {
        super(context);
        setTitle(context.getString(R.string.changelog_title));
        setMessage(context.getString(R.string.changelog));
        setButton(BUTTON_POSITIVE, context.getString(R.string.info_acept), new DismissListener(this));
    }
}
