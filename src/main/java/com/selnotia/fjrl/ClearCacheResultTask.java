/*
 * Reports an image clear on the activity handler's thread. It logs both flags, shows the success
 * toast if either the image-cache clear or cleanImgWH32 succeeded, and hides the loading dialog.
 */
package com.selnotia.fjrl;

import android.widget.Toast;

import selnotia.fjrl.R;
import selnotia.util.LogUtil;

class ClearCacheResultTask implements Runnable {
    final boolean clearResult;
    final boolean cleanRes;
    final ClearImageTask task;

    ClearCacheResultTask(ClearImageTask task, boolean clearResult, boolean cleanRes) {
        this.task = task;
        this.clearResult = clearResult;
        this.cleanRes = cleanRes;
    }

    @Override
    public void run() {
        LogUtil.debug(task.parent.activity.logTag, "clear image cache:" + clearResult + " and clean imgWH32:" + cleanRes);
        // Success if either step succeeded: clearResult false with cleanRes true still shows
        // success. Only when both are false does the failure toast appear.
        if (clearResult || cleanRes) {
            Toast.makeText(task.parent.activity, task.parent.activity.getString(R.string.oc_clear_cache_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.parent.activity, task.parent.activity.getString(R.string.oc_clear_cache_fail), Toast.LENGTH_SHORT).show();
        }
        task.parent.dialog.hideLoading();
    }
}
