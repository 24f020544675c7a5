/*
 * Carries out the choice made in a row's long-press menu, reading the row position, entry, dialog
 * and adapter from the ChannelLongClickListener that opened the menu.
 */
package com.eltevio.dgc.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.eltevio.dgc.entity.event.PindaoListEvent;

import de.greenrobot.event.EventBus;

class LongClickItemListener implements AdapterView.OnItemClickListener {
    final SectionChannelAdapter.ChannelLongClickListener longClickListener;

    LongClickItemListener(SectionChannelAdapter.ChannelLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.longClickListener.dialog.dismiss();
        // The first item has no "move to top" entry, so shift the clicked index accordingly
        if (this.longClickListener.position == 0) {
            position++;
        }
        // Index 0 moves the entry to the front by removing it by value and inserting it at index
        // 0, then saves the new order and refreshes.
        if (position == 0) {
            this.longClickListener.adapter.pindaoList.remove(this.longClickListener.info);
            this.longClickListener.adapter.pindaoList.add(0, this.longClickListener.info);
            this.longClickListener.adapter.callback.saveList(this.longClickListener.adapter.pindaoList);
            this.longClickListener.adapter.notifyDataSetChanged();
        } else if (position == 1) {
            this.longClickListener.adapter.callback.deleteFromDb(this.longClickListener.info);
            this.longClickListener.adapter.pindaoList.remove(this.longClickListener.position);
            EventBus.getDefault().post(new PindaoListEvent("pin_dao_upload"));
        } else {
            this.longClickListener.adapter.openSection(this.longClickListener.info);
        }
    }
}
