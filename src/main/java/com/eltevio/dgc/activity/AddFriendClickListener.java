package com.eltevio.dgc.activity;

import android.view.View;

/** The title bar's add button: opens the add-friend screen. */
class AddFriendClickListener implements View.OnClickListener {
    private final FriendListActivity activity;

    AddFriendClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addFriendOnClick(view);
    }
}
