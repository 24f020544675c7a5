/*
 * Set on the user area when isLoggedIn is false. It opens LoginActivity, and onResume reloads the
 * user info on return.
 */
package com.selnotia.fjrl;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;

class UserLoginClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    UserLoginClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
