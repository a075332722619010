package eu.alrovel.deviantart4android.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PlayerChecker {

    public static boolean isFlashInstalled(final Context context) {
        boolean result;
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo info = pm.getPackageInfo("com.adobe.flashplayer", 0);
            final String v = info.versionName;
            result = true;
        } catch (final PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }
}
