/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: relative time text. */
package com.waychel.tools.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Formats epoch milliseconds relative to now: "刚刚" under a minute ago, "N分钟前" under an hour,
     * "N小时前" under a day, otherwise (older or in the future) "yyyy-MM-dd HH:mm". ctx is not used.
     */
    public static String format(Context ctx, long ms) {
        long ago = System.currentTimeMillis() - ms;
        if (ago >= 0 && ago < 86400000L) {
            if (ago < 60000L) {
                return "刚刚";
            }
            return ago < 3600000L ? ago / 60000L + "分钟前" : ago / 3600000L + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
