/*
 * Tells whether one fixed package is installed by asking PackageManager for its info: a found
 * package gives true, NameNotFoundException gives false.
 */
package eu.alrovel.deviantart4android.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayerChecker {

    public static boolean isFlashInstalled(final Context context) {
        boolean result;
        try {
            final PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.adobe.flashplayer", 0);
            result = true;
        } catch (final PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
