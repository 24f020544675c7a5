/*
 * Gives ScrollingTabs one view per tab, labelled with that tab's name; the list is held as given,
 * and each getView call inflates a new view, reusing none.
 */
package com.eltevio.dgc.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.waychel.tools.widget.ScrollingTabs;

import selnotia.fjrl.R;

import java.util.List;

/**
 * The home tab strip's tabs: each shows its tab's name.
 */
public class HomeTabAdapter implements ScrollingTabs.TabAdapter {
    private final FragmentActivity activity;
    private final List<ScrollTabsEntity> tabs;

    public HomeTabAdapter(FragmentActivity activity, List<ScrollTabsEntity> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public View getView(int position) {
        // Inflated with no parent, so the root's layout params come from the tab strip; the
        // layout's root must be a TextView.
        TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.home_tab_item, null);
        tab.setText(tabs.get(position).getTab_name());
        return tab;
    }
}
