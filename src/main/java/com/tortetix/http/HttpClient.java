package com.tortetix.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tortetix.http.call.AsyncCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's HTTP client: a small pool of worker threads that send the calls, and the main-thread
 * handler their results are delivered on. init must run first (GomoApi.init does it).
 */
public class HttpClient {
    private static final int POOL_SIZE = 3;
    private static volatile HttpClient instance;

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "tortetix-http-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Repeat calls keep the first client.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new HttpClient();
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HttpClient has not been initialized, call GomoApi.init() first.");
        }
        return instance;
    }

    public void sendAsyncCall(AsyncCall call) {
        executor.execute(call);
    }

    /**
     * Runs the task on the main thread.
     */
    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
