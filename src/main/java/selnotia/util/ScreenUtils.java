/*
 * Gives the screen width in pixels from the activity's display metrics.
 */
package selnotia.util;

import android.app.Activity;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
