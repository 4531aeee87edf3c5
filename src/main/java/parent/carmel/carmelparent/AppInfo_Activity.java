/*
 * Supplies About_Activity's layout() and text() hooks with the appinfo layout and three lines of
 * text: the app name, the installed version with its build code, and the package name.
 */
package parent.carmel.carmelparent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Static screen with the app's name and the version installed, read from the package manager.
 */
public class AppInfo_Activity extends About_Activity {

    @Override
    protected int layout() {
        return R.layout.appinfo;
    }

    @Override
    protected String text() {
        String version;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName 1.2 and versionCode 5 give "1.2 (build 5)".
            version = info.versionName + " (build " + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package here, so this branch runs only if that lookup
            // fails; the name and package lines are still shown.
            version = "unknown";
        }
        return "App: " + getString(R.string.app_name) + "\n\n" +
                "Version: " + version + "\n\n" +
                "Package: " + getPackageName();
    }
}
