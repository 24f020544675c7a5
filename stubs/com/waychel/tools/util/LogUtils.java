/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: logging. */
package com.waychel.tools.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "fjrl";

    public static void debug(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, "" + msg, e);
    }
}
