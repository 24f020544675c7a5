/*
 * Opens the page of the nearby user on the tapped row.
 */
package com.eltevio.dgc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltevio.dgc.entity.NearUser;

/** A row of the nearby list: opens that user's page. */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final FriendListActivity activity;

    MessageItemClickListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the list's adapter to hold NearUser items, and the user's uid becomes the
        // "user_id" extra.
        NearUser user = (NearUser) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, PersonalMainActivity.class);
        intent.putExtra("user_id", user.getUid());
        activity.startActivity(intent);
    }
}
