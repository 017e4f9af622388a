/*
 * Static switches the screens consult about a bundled wallpaper tool. useChooser and isAvailable
 * both answer false without reading any state, and launch leaves its activity untouched.
 */
package com.ixlerel.dev18615.app792290;

import android.app.Activity;

/**
 * The other wallpaper tool that the screens turn to. The app bundles none, so older systems write
 * the photo to WallpaperManager themselves, and so do the screens when no app takes their chooser.
 */
public final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /**
     * Whether older systems use the chooser too.
     */
    public static boolean useChooser() {
        return false;
    }

    /**
     * Whether a wallpaper tool is there to launch.
     */
    public static boolean isAvailable() {
        return false;
    }

    /**
     * Launches the wallpaper tool; with none bundled there is nothing to launch.
     */
    public static void launch(Activity activity) {
    }
}
