/*
 * Forwards the start of a finger drag on the waterfall list to the adapter's onScrollStart.
 * onScroll and every other scroll state are ignored.
 */
package com.eltevio.dgc.fragment;

import com.waychel.tools.widget.waterfallflow.PLA_AbsListView;

class PostListScrollListener implements PLA_AbsListView.OnScrollListener {
    final PostListFragment owner;

    PostListScrollListener(PostListFragment postListFragment) {
        super();
        this.owner = postListFragment;
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // The touch-scroll state starts when the finger starts dragging the list.
        if(scrollState == SCROLL_STATE_TOUCH_SCROLL)
            owner.adapter.onScrollStart();
    }
}
