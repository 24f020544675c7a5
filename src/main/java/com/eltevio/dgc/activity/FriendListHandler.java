/*
 * Bridges the response handlers and the views. A handler adds items to one of the activity's lists
 * and sends only a what code. This class then rebuilds or updates that page's list on the main
 * thread. It reads and writes the activity's fields directly.
 */
package com.eltevio.dgc.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.eltevio.dgc.adapter.FriendListAdapter;
import com.eltevio.dgc.adapter.NearUserAdapter;

/**
 * Shows what the response handlers have read into the activity's lists: a message names the page
 * whose list changed; its loading view hides and its refresh stops.
 */
class FriendListHandler extends Handler {
    static final int MESSAGES = 0;
    static final int FRIENDS = 1;
    static final int NEARBY = 2;

    private final FriendListActivity activity;

    FriendListHandler(FriendListActivity activity) {
        // Using the main looper makes handleMessage run on the UI thread whatever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MESSAGES:
            activity.msgLoadingView.setVisibility(View.GONE);
            activity.msgListView.stopRefresh();
            // A new adapter is built over the activity's current msgs on each message, and it
            // replaces the old one.
            activity.friendAdapter = new FriendListAdapter(activity, activity.msgs);
            activity.msgListView.setAdapter(activity.friendAdapter);
            break;
        case FRIENDS:
            // The friends page has no loading view or refresh to stop. Its adapter just gets the
            // activity's groups.
            activity.groupAdapter.setGroups(activity.groups);
            break;
        case NEARBY:
            activity.nearLoadingView.setVisibility(View.GONE);
            activity.nearListView.stopRefresh();
            // The nearby page is handled like the messages page, over the nearby users list.
            activity.nearAdapter = new NearUserAdapter(activity, activity.nearUsers);
            activity.nearListView.setAdapter(activity.nearAdapter);
            break;
        default:
            break;
        }
    }
}
