package com.eltevio.dgc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eltevio.dgc.fragment.WebViewFragment;

/**
 * The web page screen; it is given the page's URL as the extra "url" (none: the more-info page).
 * Back goes back inside the page first.
 */
public class MoreInfoWebViewActivity extends FragmentActivity {
    private WebViewFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = (WebViewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (page == null) {
            page = new WebViewFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!page.goBack()) {
            super.onBackPressed();
        }
    }
}
