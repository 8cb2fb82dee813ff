/*
 * Loads images into ImageViews. displayImage serves a bitmap from an in-memory LRU cache keyed by
 * URL, or else queues a download on a fixed thread pool. The worker fetches and decodes the image
 * with OkHttp, stores it in the cache, and posts an ImageMessage to a main-thread Handler, which
 * sets the bitmap on the view because views may only be changed on the UI thread. getInstance
 * returns one shared instance, but the public constructor also allows others, each with its own
 * pool and cache.
 */
package com.go.flo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Created eagerly when the class loads.
     */
    private static ImageLoader instance = new ImageLoader();
    ExecutorService executor;
    private LruCache<String, Bitmap> memoryCache;
    private Handler mainHandler;
    private ImageView targetView;

    public ImageLoader() {
        // One worker per available processor; for example, 8 threads on an 8-core device.
        this.executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        // Bound to the main looper, so handleMessage runs on the UI thread whichever worker sent
        // the message.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ImageMessage imMsg = (ImageMessage) msg.obj;
                final Bitmap bitmap = imMsg.bitmap;
                targetView = imMsg.view;
                targetView.setImageBitmap(imMsg.bitmap);
            }
        };

        // Cache budget in kilobytes: one eighth of the VM's maximum heap. A 256 MB heap gives
        // 262144 KB / 8 = 32768 KB, and sizeOf also returns kilobytes, so the units match.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                logEntryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected int sizeOf(String s, Bitmap bitmap) {
                Log.i("ImageLoader", "sizeOf: " + bitmap.getRowBytes() * bitmap.getHeight() / 1024);
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }

            // Calls the base LruCache hook, which does nothing, then logs whether the entry was
            // evicted to make room.
            protected void logEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                Log.i("ImageLoader", "entryRemoved: evicted:" + evicted);
            }
        };
    }

    /**
     * On a cache hit the view is set synchronously on the calling thread. On a miss this returns
     * at once, and the view is set later on the UI thread, or never if the download yields no
     * bitmap.
     */
    public void displayImage(final String url, final ImageView view) {
        Bitmap bitmap = getBitmapFromMemory(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            Log.i("ImageLoader", "displayImage: 从内存中获取");
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    Bitmap newBitmap = downloadBitmap(url);
                    if (newBitmap != null) {
                        ImageMessage imageMessage = new ImageMessage(view, url, newBitmap);
                        mainHandler.obtainMessage(0, imageMessage)
                                .sendToTarget();

                    }
                }
            });
        }
    }

    /**
     * Blocking call that runs on a pool thread; the response is closed in finally even if decoding
     * throws. Returns null on a network failure or when the body does not decode to a bitmap.
     */
    private Bitmap downloadBitmap(final String url) {
        Log.i("ImageLoader", "displayImage: 从网络中获取");
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            Bitmap bitmap = null;
            Response response = okHttpClient.newCall(request).execute();
            try {
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            } finally {
                response.close();
            }

            if (bitmap != null) {
                addBitmapToMemory(url, bitmap);
                Log.i("ImageLoader", "downLoadImage: 从网络下载bitmap不为空");
            }

            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Leaves an existing entry for the URL in place instead of replacing it.
     */
    private void addBitmapToMemory(String url, Bitmap bitmap) {
        if (getBitmapFromMemory(url) == null) {
            memoryCache.put(url, bitmap);
            Log.i("ImageLoader", "addBitmaptoMemory:" + memoryCache.get(url));
            Log.i("ImageLoader", "addBitmaptoMemory: save image to memory:" + url);
        }

    }

    private Bitmap getBitmapFromMemory(String url) {
        Log.i("ImageLoader", "getBitmapFromMemory:get image:" + url);
        return memoryCache.get(url);
    }

    /**
     * Carries the view and bitmap from a worker thread to the main handler in Message.obj.
     */
    public static class ImageMessage {
        public String url;
        public Bitmap bitmap;
        public ImageView view;

        public ImageMessage(ImageView view, String url, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.url = url;
            this.view = view;
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }


}
