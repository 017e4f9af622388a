/*
 * Answers device questions from Build fields; the manufacturer check ignores case, so any
 * capitalisation matches.
 */
package com.ixlerel.dev18615.app792290;

import android.os.Build;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Amazon's devices refuse wallpapers set by apps.
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
