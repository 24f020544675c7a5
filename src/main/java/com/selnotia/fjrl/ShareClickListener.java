/*
 * Share-row click handler; it calls shareApp, which opens the share screen.
 */
package com.selnotia.fjrl;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    ShareClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareApp();
    }
}
