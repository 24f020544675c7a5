package com.eltevio.dgc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs' pages. A new fragment list replaces the pages: a fragment's item id is its
 * identity, so the rebuilt tabs' new fragments are shown, not the old ones at the same positions.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Takes the new pages; the pager is then given this adapter again, which re-populates it, so
     * the pages are not notified here.
     */
    public void setFragments(List<Fragment> list) {
        fragments.clear();
        fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
