/*
 * Opens the channel of the row it was bound to when the row body is tapped, through the adapter's
 * openSection.
 */
package com.eltevio.dgc.adapter;

import android.view.View;

import com.eltevio.dgc.entity.PindaoInfo;

class ChannelItemClickListener implements View.OnClickListener {
    final PindaoInfo info;
    final SectionChannelAdapter adapter;

    ChannelItemClickListener(SectionChannelAdapter adapter, PindaoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void onClick(View v) {
        this.adapter.openSection(this.info);
    }
}
