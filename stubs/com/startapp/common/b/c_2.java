package com.startapp.common.b;

/**
 * Stand-in for the ad SDK's log helper: the log tag of a class.
 */
public class c_2 {

    public static String a(Class<?> type) {
        return type.getSimpleName();
    }
}
