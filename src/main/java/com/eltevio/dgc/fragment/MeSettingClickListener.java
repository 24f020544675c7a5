/*
 * Click handler for MeFragment's settings row; it opens the imported settings activity with
 * user_start set to true and does not depend on login state.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.selnotia.fjrl.HuashuoSettingActivity;

class MeSettingClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeSettingClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), HuashuoSettingActivity.class);
        intent.putExtra("user_start", true);
        fragment.startActivity(intent);
    }
}
