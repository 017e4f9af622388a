/*
 * Static helpers for the Robolectric screen tests. idleUntil lets background decodes deliver their
 * results before a test looks. asset, sharedBytes and read return raw bytes, so a test can compare
 * what a screen shared or saved with the original asset.
 */
package com.ixlerel.dev18615.app792290;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: waiting for images decoded off the main thread, and reading back
 * what a screen hands to other apps.
 */
final class GallerySupport {

    /**
     * Asset folder holding the gallery photos, kept with its trailing slash so file names append
     * directly.
     */
    static final String GALLERY = "Photogallery_1592659092_2a507f3af9/gallery_0/";

    private GallerySupport() {
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds. It returns quietly when time runs out
        // and leaves the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Pool threads post their results to the main looper, and Robolectric runs those posts
            // only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name)) {
            return in.readAllBytes();
        }
    }

    /** The bytes of a shared chooser's stream, opened as the receiving app would open it. */
    static byte[] sharedBytes(Intent chooser) throws Exception {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    static File savedWallpaper(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Summer Wallpaper HD/" + name);
    }

    static byte[] read(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }
}
