package com.eltevio.dgc.activity;

import com.waychel.tools.widget.listview.XListView;

/** Pull to refresh on the messages list. */
class FriendRefreshListener implements XListView.XListViewListener {
    private final FriendListActivity activity;

    FriendRefreshListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMessages();
    }

    /** Never called: the list has load more switched off. */
    @Override
    public void onLoadMore() {
    }
}
