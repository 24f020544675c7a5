package selnotia.util;

import android.util.Log;

/**
 * Tagged logging of the selnotia screens.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
