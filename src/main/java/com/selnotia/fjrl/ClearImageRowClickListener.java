package com.selnotia.fjrl;

import android.view.View;

import com.eltevio.dgc.util.FileUtil;
import com.eltevio.dgc.util.PathUtil;

/**
 * Opens the confirm dialog, then deletes the cache dir right away, before the user has confirmed.
 */
class ClearImageRowClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    ClearImageRowClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearImageDialog();
        FileUtil.delete(PathUtil.getCacheDir());
    }
}
