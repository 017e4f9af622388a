/*
 * Binds an asynchronous image result to one ImageView, using the view's tag as its claim on which
 * file the view waits for.
 */
package com.ixlerel.dev18615.app792290;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on its view only while the view's tag still names that file; a recycled
 * view may be waiting for another one by then.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String file;

    public ImageLoadCallback(ImageView imageView, String file) {
        this.imageView = imageView;
        this.file = file;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (file.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag makes any later result for the same file, such as one from a
            // duplicate decode, leave the view alone.
            imageView.setTag(null);
        }
    }
}
