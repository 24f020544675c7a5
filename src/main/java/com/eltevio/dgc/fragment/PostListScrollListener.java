package com.eltevio.dgc.fragment;

import com.waychel.tools.widget.waterfallflow.PLA_AbsListView;

/**
 * Tells the adapter when the user starts scrolling.
 */
class PostListScrollListener implements PLA_AbsListView.OnScrollListener {
    final PostListFragment owner;

    PostListScrollListener(PostListFragment postListFragment) {
        super();
        this.owner = postListFragment;
    }

    @Override
    public void onScroll(PLA_AbsListView pla_abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView pla_abslistview, int i) {
        // 1 is the touch-scroll state, when the finger starts dragging the list.
        if(i == 1)
            owner.adapter.onScrollStart();
    }
}
