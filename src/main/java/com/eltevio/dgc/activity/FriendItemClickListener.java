/*
 * Turns a tapped message row into the page of the other user in that conversation.
 */
package com.eltevio.dgc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltevio.dgc.entity.ChatMsgEntity;
import com.eltevio.dgc.util.session.UserSession;

/** A row of the messages list: opens the page of the other user of the message. */
class FriendItemClickListener implements AdapterView.OnItemClickListener {
    private final FriendListActivity activity;

    FriendItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMsgEntity msg = (ChatMsgEntity) parent.getItemAtPosition(position);
        // If the session user sent the message, the page opened is the recipient's. Otherwise it
        // is the sender's. For example, from_uid "a" to_uid "b" opens "b" for user "a" and "a" for
        // user "b".
        boolean mine = msg.getFrom_uid().equals(UserSession.getInstance().getUid());
        Intent intent = new Intent(activity, PersonalMainActivity.class);
        intent.putExtra("user_id", mine ? msg.getTo_uid() : msg.getFrom_uid());
        activity.startActivity(intent);
    }
}
