/*
 * Click handler for MeFragment's info area: with a null userName it opens LoginActivity, otherwise
 * PersonalMainActivity with the fragment's uid as user_id.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.PersonalMainActivity;

class PersonalClickListener implements View.OnClickListener {
    final MeFragment fragment;

    PersonalClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // userName holds the value copied at the last refreshUserInfo call, not a live session
        // read.
        if (fragment.userName == null) {
            intent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(intent);
        } else {
            intent = new Intent(fragment.getActivity(), PersonalMainActivity.class);
            intent.putExtra("user_id", fragment.uid);
            fragment.startActivity(intent);
        }
    }
}
