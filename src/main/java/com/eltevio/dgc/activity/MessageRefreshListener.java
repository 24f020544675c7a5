package com.eltevio.dgc.activity;

import com.waychel.tools.widget.listview.XListView;

/** Pull to refresh on the nearby list. */
class MessageRefreshListener implements XListView.XListViewListener {
    private final FriendListActivity activity;

    MessageRefreshListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNearbyUsers();
    }

    /** Never called: the list has load more switched off. */
    @Override
    public void onLoadMore() {
    }
}
