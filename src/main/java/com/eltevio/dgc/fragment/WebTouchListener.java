package com.eltevio.dgc.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the menu layer outside the list drops input focus and closes the menu.
 */
class WebTouchListener implements View.OnTouchListener {
    final WebViewFragment owner;

    WebTouchListener(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        owner.inputView.setFocusable(false);
        owner.hideMenu();
        // Returning true consumes the event, so the touched view does not handle it further.
        return true;
    }
}
