/*
 * Adapter for the DragGridView that reorders the home tabs. It works on the list passed in, so a
 * drag changes the caller's list order itself. It also installs the grid's tap listener, which
 * selects the tab by its flag and closes the popup.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.eltevio.dgc.fragment.HomeFragment;
import com.waychel.tools.widget.draggridview.DragGridView;

import selnotia.fjrl.R;

import java.util.List;

/**
 * The cells of the tab reordering grid, one per tab name. Dragging reorders the given list; a tap
 * opens that tab and closes the grid's popup.
 */
public class DragTabAdapter extends BaseAdapter implements DragGridView.DragAdapter {
    private final Context context;
    private final List<ScrollTabsEntity> tabs;

    public DragTabAdapter(Context context, final List<ScrollTabsEntity> tabs, final HomeFragment fragment, DragGridView grid) {
        this.context = context;
        this.tabs = tabs;
        // The listener reads tabs at tap time, so a tap after a drag opens the tab now shown in
        // that cell.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fragment.selectTab(tabs.get(position).getFlag());
                fragment.hidePopup();
            }
        });
    }

    @Override
    public void reorderItems(int from, int to) {
        // Remove, then insert: moving from 0 to 2 in [A,B,C,D] gives [B,C,D], then [B,C,A,D].
        tabs.add(to, tabs.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a cell's id changes when a drag moves it.
        return position;
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        // A recycled cell is reused. The cast below needs the layout's root to be a TextView.
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.home_drag_tab_item, parent, false);
        }
        ((TextView) cell).setText(tabs.get(position).getTab_name());
        return cell;
    }
}
