/* Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves as a jar: a menu view shown over the content. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A side menu layout; the menu counts as showing while the layout is visible.
 */
public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }
}
