/*
 * Confirm-button handler for the clear-audio dialog. It starts a ClearAudioTask on a
 * BackgroundThread and keeps the activity and the loading dialog so that task's posted steps can
 * reach them.
 */
package com.selnotia.fjrl;

import android.view.View;

import selnotia.util.BackgroundThread;
import selnotia.widget.LoadingDialog;

class ClearAudioConfirmListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;
    final LoadingDialog dialog;

    ClearAudioConfirmListener(HuashuoSettingActivity activity, LoadingDialog progressDlg) {
        this.activity = activity;
        this.dialog = progressDlg;
    }

    @Override
    public void onClick(View v) {
        new BackgroundThread(new ClearAudioTask(this)).start();
    }
}
