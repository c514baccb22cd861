/*
 * Sends debug messages to Logcat under the library's Constants.TAG.
 */
package com.selvelor.advertising.utils;

import android.util.Log;

/**
 * Logger used in this library.
 */
public class Logger {

    public static void d(String message) {
        Log.d(Constants.TAG, message);
    }
}
