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

    /** Asks for the X5 core instead of the system one; it takes effect where an X5 core is present. */
    public static boolean coreFlag;

    public interface OnTitleListener {
        void onTitleChanged(String title);
    }

    private OnTitleListener titleListener;

    public SuperLinkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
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
