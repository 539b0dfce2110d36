/*
 * Puts a remote picture into an ImageView without blocking the main thread. The memory cache is
 * checked first on the calling thread. A miss is queued on a shared pool, the download is decoded
 * there and cached, and the bitmap is then posted back to the main looper to be shown.
 */
package com.renlavia.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类. Pictures are downloaded off the main thread and kept in a memory cache, so a second
 * call for the same URL shows the picture at once. An empty URL or a failed download leaves the
 * view as it is.
 */
public class ImageLoader {

    /**
     * Static, so it is shared by every loader: at most three downloads run at once across the app,
     * and further ones wait in the queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * One cache per loader instance. sizeOf is not overridden, so each entry counts as 1: 30
     * bitmaps are kept and the least recently used one is dropped first.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.equals("")) {
            return;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // On a miss the view keeps its current picture until the download ends. Two calls for one
        // URL before the first finishes download it twice.
        executorService.submit(new Runnable() {
            public void run() {
                final Bitmap loaded = download(url);
                if (loaded == null) {
                    return;
                }
                // Only decoded bitmaps are cached, so a failed URL is tried again on the next
                // call.
                memoryCache.put(url, loaded);
                // Views may only be touched on the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    /**
     * Returns null, after logging, for a malformed URL, any I/O error, or data that BitmapFactory
     * can't decode. The finally block closes the stream even when decoding throws.
     */
    private Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            Log.i("ImageLoader", url + " " + ex);
            return null;
        }
    }
}
