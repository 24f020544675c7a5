package com.eltevio.superlink;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view that opens links in itself and reports each page title.
 */
public class SuperLinkWebView extends WebView {

    /** A flag the X5/system core toggle flips. */
    public static boolean coreFlag;

    public interface OnTitleListener {
        void onTitleChanged(String title);
    }

    private OnTitleListener titleListener;

    public SuperLinkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleChanged(title);
                }
            }
        });
    }

    public void setOnTitleListener(OnTitleListener listener) {
        titleListener = listener;
    }

    /**
     * No X5 core is present in this build: the system core always renders, so this is null.
     */
    public Object getX5WebViewExtension() {
        return null;
    }
}
