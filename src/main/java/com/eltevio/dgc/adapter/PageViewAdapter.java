/*
 * Each page view is its own key: instantiateItem returns the view it added, so isViewFromObject is
 * an identity check.
 */
package com.eltevio.dgc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are plain views, shown in list order. */
public class PageViewAdapter extends PagerAdapter {
    private final List<View> pages;

    public PageViewAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must have removed this page before the
        // pager adds the same position again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves the container but stays in the list, ready to be added again.
        container.removeView((View) object);
    }
}
