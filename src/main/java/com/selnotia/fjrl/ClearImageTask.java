package com.selnotia.fjrl;

import selnotia.util.CacheCleaner;

/**
 * Shows loading, clears both image stores off the UI thread, then posts the result. Both posts use
 * the activity handler so the UI work runs on its thread.
 */
class ClearImageTask implements Runnable {
    final ClearImageConfirmListener parent;

    ClearImageTask(ClearImageConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handler.postDelayed(new ClearImageDismissTask(this), 10);
        boolean clearResult = CacheCleaner.getInstance(parent.activity).clearImageCache();
        boolean cleanRes = CacheCleaner.getInstance(parent.activity).cleanImgWH32();
        parent.activity.handler.postDelayed(new ClearCacheResultTask(this, clearResult, cleanRes), 10);
    }
}
