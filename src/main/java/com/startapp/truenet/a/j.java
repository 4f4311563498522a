/*
 * Produces a string by posting a UserAgentRunnable to the main thread and caches it in a static
 * field for later calls. Companion.a returns the cached value when there is one. Otherwise it
 * hands the runnable a SynchronousQueue and blocks on take until a string arrives through that
 * queue, then stores it and returns it.
 */
package com.startapp.truenet.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;

import com.startapp.common.b.LogTag;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class j {

    /**
     * Cached result of Companion.a(Context). It stays null until the first lookup stores a value.
     */
    private static String userAgent;

    public static final Companion a = new Companion(null);

    private static final String tag = LogTag.of(a.getClass());

    public static final String a() {
        return userAgent;
    }

    public static final void a(String value) {
        userAgent = value;
    }

    public static final String b() {
        return tag;
    }

    public static final class Companion {
        @NotNull
        public final String a(@NotNull Context context) {
            if (j.a() != null) {
                return j.a();
            } else {
                // Callers must not be on the main thread, because the posted runnable can only run
                // there and take would block that thread first.
                SynchronousQueue<String> queue = new SynchronousQueue<>();
                new Handler(Looper.getMainLooper()).post(new UserAgentRunnable(context, queue));
                try {
                    j.a(queue.take());
                } catch (InterruptedException e) {
                    // If the wait is interrupted the cache stays null, so the next call posts
                    // again.
                    throw rethrow(e);
                }
                return j.a();
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
