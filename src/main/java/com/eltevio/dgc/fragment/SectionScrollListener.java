/*
 * Scroll listener for SectionFragment's list that calls adapter.resetScroll when the user starts
 * dragging; other scroll states and onScroll do nothing.
 */
package com.eltevio.dgc.fragment;

import android.widget.AbsListView;

class SectionScrollListener implements AbsListView.OnScrollListener {
    final SectionFragment fragment;

    SectionScrollListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            fragment.adapter.resetScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
