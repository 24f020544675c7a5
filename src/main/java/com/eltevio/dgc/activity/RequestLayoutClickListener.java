package com.eltevio.dgc.activity;

/** The friend-request banner: friend requests are answered on the add-friend screen. */
class RequestLayoutClickListener extends AddFriendClickListener {

    RequestLayoutClickListener(FriendListActivity activity) {
        super(activity);
    }
}
