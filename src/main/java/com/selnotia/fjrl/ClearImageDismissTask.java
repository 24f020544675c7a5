/*
 * Shows the loading dialog. ClearImageTask posts it to the activity handler before deleting
 * anything.
 */
package com.selnotia.fjrl;

class ClearImageDismissTask implements Runnable {
    final ClearImageTask parent;

    ClearImageDismissTask(ClearImageTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.dialog.showLoading();
    }
}
