package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;

/**
 * The head picture: choose a new one when signed in, else the login screen.
 */
class HeadClickListener implements View.OnClickListener {
    final MeFragment fragment;

    HeadClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(fragment.userName)) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else {
            fragment.pickAvatar();
        }
    }
}
