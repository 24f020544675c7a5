/*
 * Set on the user area only when isLoggedIn is true. A tap opens PersonalMainActivity on top of
 * the settings screen.
 */
package com.selnotia.fjrl;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.PersonalMainActivity;

class PersonalMainClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    PersonalMainClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalMainActivity.class);
        activity.startActivity(intent);
    }
}
