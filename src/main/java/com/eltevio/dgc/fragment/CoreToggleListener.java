/*
 * Flips the static coreFlag on SuperLinkWebView when the owner's view is long-pressed, then shows
 * a toast naming the core in use and the new flag value.
 */
package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.superlink.SuperLinkWebView;

class CoreToggleListener implements View.OnLongClickListener {
    final WebViewFragment owner;

    CoreToggleListener(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    public boolean onLongClick(View view) {
        if(SuperLinkWebView.coreFlag)
            SuperLinkWebView.coreFlag = false;
        else
            SuperLinkWebView.coreFlag = true;
        // Show which web core is active together with the new flag value
        if(owner.webView.getX5WebViewExtension() != null)
            owner.showToast("X5 Core - " + SuperLinkWebView.coreFlag);
        else
            owner.showToast("Sys Core - " + SuperLinkWebView.coreFlag);
        // Returning true consumes the long press, so no plain click fires after it.
        return true;
    }
}
