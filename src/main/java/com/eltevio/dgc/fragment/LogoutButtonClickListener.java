/*
 * Routes the sign-in/sign-out button by the fragment's userName: when it is empty or null,
 * LoginActivity opens, and otherwise MeFragment shows its sign-out question.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;

/**
 * The sign-in/sign-out button: the login screen when signed out, else the sign-out question.
 */
class LogoutButtonClickListener implements View.OnClickListener {
    final MeFragment fragment;

    LogoutButtonClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Whether the user is signed in is judged by MeFragment's userName field, not by the uid
        // stored in UserSession.
        if (TextUtils.isEmpty(fragment.userName)) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else {
            fragment.showLogoutDialog();
        }
    }
}
