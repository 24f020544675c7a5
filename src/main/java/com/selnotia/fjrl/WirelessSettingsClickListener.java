/*
 * Custom-button handler for the dialog checkNetwork shows when the network type is -1. It opens
 * the system wireless settings screen.
 */
package com.selnotia.fjrl;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WirelessSettingsClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    WirelessSettingsClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
