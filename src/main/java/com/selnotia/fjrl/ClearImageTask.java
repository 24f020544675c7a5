package com.selnotia.fjrl;

import com.eltevio.dgc.util.FileUtil;
import com.eltevio.dgc.util.PathUtil;

import selnotia.util.CacheCleaner;

/**
 * Shows loading, clears both image stores and the temporary files off the UI thread, then posts
 * the result. Both posts use the activity handler so the UI work runs on its thread.
 */
class ClearImageTask implements Runnable {
    final ClearImageConfirmListener parent;

    ClearImageTask(ClearImageConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.handler.postDelayed(new ClearImageDismissTask(this), 10);
        FileUtil.delete(PathUtil.getCacheDir());
        boolean clearResult = CacheCleaner.getInstance(parent.activity).clearImageCache();
        boolean cleanRes = CacheCleaner.getInstance(parent.activity).cleanImgWH32();
        parent.activity.handler.postDelayed(new ClearCacheResultTask(this, clearResult, cleanRes), 10);
    }
}
