package com.midatro.qgvtn.vvirug.safe;

import android.util.Log;

/**
 * Reports errors caught by the crash-safe components to the Android log.
 */
public final class CrashReporter {
    private static final String TAG = "CrashReporter";

    private CrashReporter() {
    }

    public static void report(Throwable t) {
        reportWithLevel(t, Log.ERROR);
    }

    /**
     * @param priority the log priority, such as {@link Log#ERROR}
     */
    public static void reportWithLevel(Throwable t, int priority) {
        Log.println(priority, TAG, Log.getStackTraceString(t));
    }
}
