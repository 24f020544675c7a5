/*
 * Click handler for MeFragment's card row that routes by login state: with no userName it opens
 * LoginActivity, otherwise MyCardActivity with the uid and fixed user_start and pno extras.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.MyCardActivity;

class CardClickListener implements View.OnClickListener {
    final MeFragment fragment;

    CardClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // userName is the value that refreshUserInfo last copied from UserSession, so this test
        // reflects the latest refresh rather than a live session read.
        if (fragment.userName == null) {
            intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        } else {
            intent = new Intent(fragment.getActivity(), MyCardActivity.class);
            intent.putExtra("uid", fragment.uid);
            intent.putExtra("user_start", true);
            intent.putExtra("pno", 4);
            fragment.startActivity(intent);
        }
    }
}
