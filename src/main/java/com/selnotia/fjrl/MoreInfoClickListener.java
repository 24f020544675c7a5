/*
 * Click handler for the more-info row. It calls openMoreInfo, which starts
 * MoreInfoWebViewActivity.
 */
package com.selnotia.fjrl;

import android.view.View;

class MoreInfoClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    MoreInfoClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMoreInfo();
    }
}
