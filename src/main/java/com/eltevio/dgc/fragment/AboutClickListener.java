package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.MoreInfoWebViewActivity;

/**
 * The about row: the page about the app (the web page screen with no URL shows it).
 */
class AboutClickListener implements View.OnClickListener {
    final MeFragment fragment;

    AboutClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MoreInfoWebViewActivity.class));
    }
}
