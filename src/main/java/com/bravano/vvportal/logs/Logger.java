/*
 * Sends errors to the Android log under one fixed tag. String.valueOf turns a null message into
 * the text "null".
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class Logger {
    private static final String TAG = "vvportal";

    // Writes the error with its stack trace at error level.
    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
