/*
 * Bound to the clear-image row in initViews. The dialog it opens wires in
 * ClearImageConfirmListener, which starts the background clear.
 */
package com.selnotia.fjrl;

import android.view.View;

/**
 * Opens the confirm dialog for clearing images.
 */
class ClearImageRowClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    ClearImageRowClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearImageDialog();
    }
}
