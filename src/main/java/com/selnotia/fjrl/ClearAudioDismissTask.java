/*
 * Shows the loading dialog. ClearAudioTask posts it to the activity handler before the audio clear
 * begins.
 */
package com.selnotia.fjrl;

class ClearAudioDismissTask implements Runnable {
    final ClearAudioTask parent;

    ClearAudioDismissTask(ClearAudioTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.dialog.showLoading();
    }
}
