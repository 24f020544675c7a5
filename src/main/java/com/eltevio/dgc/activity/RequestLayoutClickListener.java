package com.eltevio.dgc.activity;

import android.view.View;

/** The friend-request banner: friend requests are answered on the add-friend screen. */
class RequestLayoutClickListener implements View.OnClickListener {
    private final FriendListActivity activity;

    RequestLayoutClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addFriendOnClick(view);
    }
}
