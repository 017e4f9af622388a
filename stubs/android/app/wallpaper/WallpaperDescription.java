package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric's wallpaper shadow names this class, which the Android 15
 * classes lack, so WallpaperManager would not load under it. Nothing uses it.
 */
public final class WallpaperDescription {
}
