/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: relative time text. */
package com.waychel.tools.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Formats epoch milliseconds relative to now: "刚刚" under a minute ago, "N分钟前" under an hour,
     * "N小时前" under a day, otherwise (older or in the future) "yyyy-MM-dd HH:mm". ctx is not used.
     */
    public static String format(Context ctx, long ms) {
        long ago = System.currentTimeMillis() - ms;
        if (ago >= 0 && ago < DateUtils.DAY_IN_MILLIS) {
            if (ago < DateUtils.MINUTE_IN_MILLIS) {
                return "刚刚";
            }
            return ago < DateUtils.HOUR_IN_MILLIS ? ago / DateUtils.MINUTE_IN_MILLIS + "分钟前" : ago / DateUtils.HOUR_IN_MILLIS + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }
}
