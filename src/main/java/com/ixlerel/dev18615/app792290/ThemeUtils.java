/*
 * Reads the theme from the package manager's manifest data rather than the running theme; any
 * context that is not an Activity gets the application theme directly.
 */
package com.ixlerel.dev18615.app792290;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The theme the manifest gives the activity, else the application's.
     */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // Flags 0 is enough, because the theme field comes with the basic ActivityInfo.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0)
                        .getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest; the application's theme applies.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
