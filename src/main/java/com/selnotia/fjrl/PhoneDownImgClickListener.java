/*
 * Toggles phone image downloading. It reads the image cache's current flag and writes the inverse
 * back through the activity.
 */
package com.selnotia.fjrl;

import android.view.View;

class PhoneDownImgClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    PhoneDownImgClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean down = activity.imageCache.isPhoneDownImg();
        activity.setPhoneDownImg(!down);
    }
}
