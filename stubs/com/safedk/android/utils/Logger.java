package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's Logger (no registry serves SafeDK): writes the line to the log.
 */
public final class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
