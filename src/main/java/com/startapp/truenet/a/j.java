package com.startapp.truenet.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;

import org.jetbrains.annotations.NotNull;

public final class j {

    /**
     * Cached result of a_2.a(Context). It stays null until the first lookup stores a value.
     */
    private static String c;

    public static final a_2 a = new a_2(null);

    private static final String b = com.startapp.common.b.c_2.a(a.getClass());

    public static final String a() {
        return c;
    }

    public static final void a(String value) {
        c = value;
    }

    public static final String b() {
        return b;
    }

    public static final class a_2 {
        @NotNull
        public final String a(@NotNull Context context) {
            if (j.a() != null) {
                return j.a();
            } else {
                // A SynchronousQueue has no capacity, so take() blocks until a value is put into
                // the queue handed to the posted runnable. The caller must not be the main
                // looper's thread, because that thread has to run the runnable.
                SynchronousQueue queue = new SynchronousQueue();
                (new Handler(Looper.getMainLooper())).post((Runnable)(new j$a_2$a(context, queue)));
                try {
                    j.a((String) queue.take());
                } catch (InterruptedException e) {
                    // An interrupt while waiting is rethrown unchecked, so this method declares no
                    // exception.
                    throw rethrow$(e);
                }
                return j.a();
            }
        }

        private a_2() {
        }

        /**
         * The argument is ignored. The static field a is built by passing null.
         */
        public a_2(com.startapp.b.d.b.e marker) {
            this();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
