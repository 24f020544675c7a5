/* Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry serves as a jar: a menu view shown over the content. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose menu view, added last, is hidden until toggled.
 */
public class SlidingMenu extends FrameLayout {
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View menu) {
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu);
    }

    /** Shows the menu when hidden, else hides it. */
    public void toggle() {
        menu.setVisibility(isMenuShowing() ? GONE : VISIBLE);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }
}
