package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.superlink.SuperLinkWebView;

/**
 * Mirrors the page title into the fragment's title bar and forwards it to an optional listener.
 */
class WebTitleListener implements SuperLinkWebView.OnTitleListener {
    final WebViewFragment owner;

    WebTitleListener(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    @Override
    public void onTitleChanged(String title) {
            // A hidden title bar is left untouched.
            if(owner.titleBar.getVisibility() == View.VISIBLE) {
            (owner.titleBar).setTitleText("" + title);
            // The back button is shown only while the web view has history to go back to.
            if(owner.webView == null || !owner.webView.canGoBack())
                owner.titleBar.getLeftBtn().setVisibility(View.GONE);
            else
                owner.titleBar.getLeftBtn().setVisibility(View.VISIBLE);
        }
            // The "" prefix turns a null title into the text "null" instead of passing null on.
            if(owner.titleListener != null) owner.titleListener.onWebTitle("" + title);
    }
}
