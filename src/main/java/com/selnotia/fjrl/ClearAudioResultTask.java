/*
 * Runs on the activity handler after the audio clear. It shows a success or failure toast based on
 * the flag ClearAudioTask passed in, then hides the loading dialog.
 */
package com.selnotia.fjrl;

import android.widget.Toast;

import selnotia.fjrl.R;

class ClearAudioResultTask implements Runnable {
    final boolean success;
    final ClearAudioTask parent;

    ClearAudioResultTask(ClearAudioTask parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            Toast.makeText(parent.parent.activity, parent.parent.activity.getString(R.string.oc_clear_cache_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.parent.activity, parent.parent.activity.getString(R.string.oc_clear_cache_fail), Toast.LENGTH_SHORT).show();
        }
        // Reached on both branches, so the loading dialog is hidden whether the clear succeeded or
        // failed.
        parent.parent.dialog.hideLoading();
    }
}
