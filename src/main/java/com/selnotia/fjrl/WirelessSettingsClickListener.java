package com.selnotia.fjrl;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system wireless settings from the no-network dialog.
 */
class WirelessSettingsClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    WirelessSettingsClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A standard Settings action string.
        Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
        activity.startActivity(wifiSettingsIntent);
    }
}
