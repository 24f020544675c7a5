package com.eltevio.dgc.activity;

/** The reply of the net friends (index 1) or the strangers (index 2), read like the good friends'. */
class PeersResponseHandler extends FriendsResponseHandler {

    PeersResponseHandler(FriendListActivity activity, int group) {
        super(activity, group);
    }
}
