/*
 * Click handler for the check-update row; despite the row's name, it only runs checkNetwork.
 */
package com.selnotia.fjrl;

import android.view.View;

class NetworkCheckClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    NetworkCheckClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkNetwork();
    }
}
