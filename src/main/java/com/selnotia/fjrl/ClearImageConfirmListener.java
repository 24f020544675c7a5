/*
 * Confirm-button handler for the clear-image dialog. It starts a ClearImageTask on a
 * BackgroundThread and holds the activity and loading dialog that the task's posted steps use.
 */
package com.selnotia.fjrl;

import android.view.View;

import selnotia.util.BackgroundThread;
import selnotia.widget.LoadingDialog;

class ClearImageConfirmListener implements View.OnClickListener  {
    final HuashuoSettingActivity activity;
    final LoadingDialog dialog;

    ClearImageConfirmListener(HuashuoSettingActivity activity, LoadingDialog progressDlg) {
        this.activity = activity;
        this.dialog = progressDlg;
    }

    @Override
    public void onClick(View v) {
        new BackgroundThread(new ClearImageTask(this)).start();
    }
}
