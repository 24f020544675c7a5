/*
 * Logs a debug line and asks the activity's decor view to redraw through postInvalidate; any
 * exception, such as a missing activity, is swallowed.
 */
package com.eltevio.dgc.fragment;

import com.waychel.tools.util.LogUtils;

class RefreshRunnable implements Runnable {
    final WebViewFragment owner;

    RefreshRunnable(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    public void run() {
        LogUtils.debug("\u5237\u65B0");
        try {
        owner.getActivity().getWindow().getDecorView().postInvalidate();
        } catch(Exception e) {

        }
    }
}
