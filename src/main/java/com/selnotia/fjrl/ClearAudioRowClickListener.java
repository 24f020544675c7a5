/*
 * Click handler for the clear-audio row. It only opens the activity's confirm dialog, whose
 * confirm button starts the actual clearing.
 */
package com.selnotia.fjrl;

import android.view.View;

class ClearAudioRowClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    ClearAudioRowClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearAudioDialog();
    }
}
