package com.eltevio.dgc.fragment;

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
            // 0 is View.VISIBLE; a hidden title bar is left untouched.
            if(owner.titleBar.getVisibility() == 0) {
            (owner.titleBar).setTitleText("" + title);
            // The back button is shown only while the web view has history to go back to; 8 is
            // View.GONE.
            if(owner.webView == null || !owner.webView.canGoBack())
                owner.titleBar.getLeftBtn().setVisibility(8);
            else
                owner.titleBar.getLeftBtn().setVisibility(0);
        }
            // The "" prefix turns a null title into the text "null" instead of passing null on.
            if(owner.titleListener != null) owner.titleListener.onWebTitle("" + title);
    }
}
