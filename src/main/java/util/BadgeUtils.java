/*
 * Sends a badge-count broadcast that names the app's launcher activity, for launchers that listen
 * for this action.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BadgeUtils {

    // Asks the launcher to show count on the app's icon.
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        // With no launch intent or no component there is no launcher class to name, so nothing is
        // sent.
        if (launcherClassName == null) {
            return;
        }
        // The count goes out as a broadcast, which has no effect if nothing receives this action.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        ComponentName component = launch.getComponent();
        return component == null ? null : component.getClassName();
    }
}
