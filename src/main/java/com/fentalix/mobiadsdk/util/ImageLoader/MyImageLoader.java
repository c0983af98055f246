/*
 * Fetches ad images and hands them to views. display checks the memory cache first and, on a hit,
 * delivers at once on the calling thread. On a miss the download runs on a pool of three threads
 * through load; the bitmap is optionally cached, then delivered on the main thread. The single
 * instance shares its cache and pool with all callers. A failed load is logged and never
 * delivered, so the view keeps what it showed.
 */
package com.fentalix.mobiadsdk.util.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import neosdk.core.internal.util.Logger;

/**
 * Loads ad images from their URLs on worker threads. The bitmap comes back on the main thread:
 * to the LoadListener if there is one, else straight into the ImageView. With cache, a loaded
 * bitmap is kept in memory for the next display of the same URL.
 */
public class MyImageLoader {

    public interface LoadListener {
        void onLoaded(Bitmap bitmap, ImageView imageView);
    }

    private static MyImageLoader instance;

    /**
     * The limit counts bytes, since sizeOf returns each bitmap's byte count: two 1024×1024
     * ARGB_8888 bitmaps of 4 MiB each fill it. The least recently used entries are evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads run at once; further ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized MyImageLoader getInstance() {
        if (instance == null) {
            instance = new MyImageLoader();
        }
        return instance;
    }

    public void display(final String url, final ImageView imageView, final boolean cacheInMemory, final LoadListener listener) {
        // An empty URL or a missing view is a silent no-op.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The cache is read whatever cacheInMemory says, so entries stored by other callers are
        // served too.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            deliver(cached, imageView, listener);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // Nothing is cached after a failure, so the next display of the URL tries again.
                if (bitmap == null) {
                    return;
                }
                if (cacheInMemory) {
                    cache.put(url, bitmap);
                }
                // Posted to the main thread because delivery touches views.
                handler.post(() -> deliver(bitmap, imageView, listener));
            }
        });
    }

    private static void deliver(Bitmap bitmap, ImageView imageView, LoadListener listener) {
        // A given listener takes over the result, and the ImageView is left untouched.
        if (listener != null) {
            listener.onLoaded(bitmap, imageView);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200, redirects included, gives no bitmap.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The whole body is read into memory, then decoded once.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] bytes = out.toByteArray();
            // Yields null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger.error("图片加载失败：" + e.getMessage());
            return null;
        } finally {
            // Disconnects on every path, failures included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
