/*
 * Runs on a background thread: it posts the loading dialog, clears the audio cache synchronously
 * and then posts the result.
 */
package com.selnotia.fjrl;

import selnotia.util.CacheCleaner;

class ClearAudioTask implements Runnable {
    final ClearAudioConfirmListener parent;

    ClearAudioTask(ClearAudioConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Both posts use the same 10 ms delay on the activity's Handler, so the show step runs
        // before the result step, on the handler's thread.
        parent.activity.handler.postDelayed(new ClearAudioDismissTask(this), 10);
        boolean clearResult = CacheCleaner.getInstance(parent.activity).clearAudioCache();
        parent.activity.handler.postDelayed(new ClearAudioResultTask(this, clearResult), 10);
    }
}
