/*
 * Static helpers that log at info level: one joins any number of values into a single
 * comma-separated line, the other logs the code position its caller was called from.
 */
package com.game.plugin.utils;

import android.util.Log;

public class LoggerUtils {
    private static final String TAG = LoggerUtils.class.getSimpleName();

    public static void i(String tag, Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            // A separator goes in only once the builder holds text, so ("a", 1, null) gives "a, 1,
            // null", but ("", "b") gives "b" with no comma.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(value);
        }
        Log.i(tag, builder.toString());
    }

    /**
     * Logs where the caller was called from.
     */
    public static void logStackTraceElement() {
        // Index 0 is this method and 1 its caller, so 2 is where the caller was called from; a
        // trace shorter than three frames logs nothing.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements.length > 2) {
            Log.i(TAG, elements[2].toString());
        }
    }
}
