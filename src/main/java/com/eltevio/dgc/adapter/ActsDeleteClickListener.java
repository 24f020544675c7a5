package com.eltevio.dgc.adapter;

import android.view.View;

import com.eltevio.dgc.entity.ActsInfo;

/**
 * A row's delete button: asks the server to delete that activity.
 */
class ActsDeleteClickListener implements View.OnClickListener {
    final ActsAdapter adapter;
    final ActsInfo info;
    final int position;

    ActsDeleteClickListener(ActsAdapter adapter, ActsInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteActs(info, position);
    }
}
