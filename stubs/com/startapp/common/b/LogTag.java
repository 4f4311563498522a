package com.startapp.common.b;

/**
 * Stand-in for the ad SDK's log helper: the log tag of a class.
 */
public class LogTag {

    public static String of(Class<?> type) {
        return type.getSimpleName();
    }
}
