/*
 * One shared memory cache of decoded asset bitmaps, keyed by asset path. getInstance builds it
 * against the application context. loadDrawable answers from the cache, or else queues a decode on
 * AsyncTask's pool. The pool task stores the result and posts it to the caller's ImageLoadCallback
 * on the main looper.
 */
package com.ixlerel.dev18615.app792290;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the app's assets off the main thread and keeps them in a memory cache,
 * one cache for the app.
 */
public final class ImageCache {

    /**
     * Replaced whenever a different application context asks, so one application never reads
     * another's cache.
     */
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Same unit as the limit: an 80x80 ARGB_8888 bitmap is 25600 bytes and counts as
                // 25, while anything under 1 KB counts as 0.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ImageCache(app);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, or null after starting to decode the asset; the
     * callback then gets the drawable on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // A second call for the same path before the first decode finishes starts another decode;
        // the later put replaces the earlier entry.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = context.getAssets().open(assetPath);
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeStream(in));
                    cache.put(assetPath, drawable);
                    // The callback touches views, so it runs on the main thread rather than this
                    // pool thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    // A failed open skips the callback, so the view keeps its tag and whatever it
                    // already showed.
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return null;
    }
}
