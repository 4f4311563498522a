package com.startapp.truenet.a;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.SynchronousQueue;

/**
 * Stand-in for the ad SDK's runnable that j posts to the main looper: it hands j's waiting thread
 * the WebView's default user-agent string for the context, a value read on the main thread.
 */
final class UserAgentRunnable implements Runnable {

    private final Context context;
    private final SynchronousQueue<String> queue;

    UserAgentRunnable(Context context, SynchronousQueue<String> queue) {
        this.context = context;
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            queue.put(WebSettings.getDefaultUserAgent(context));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
