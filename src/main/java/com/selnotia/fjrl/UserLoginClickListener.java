package com.selnotia.fjrl;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserLoginActivity;

/**
 * Logged-out users tap here to open the login screen.
 */
class UserLoginClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    UserLoginClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
    }
}
