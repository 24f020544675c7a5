/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a tab strip bound to a ViewPager. */
package com.waychel.tools.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip with one tab per page of the bound ViewPager. Tapping a tab selects its
 * page; a page change marks its tab selected ({@link View#setSelected}) and scrolls it into
 * view. The tabs are (re)built by setTabAdapter, using the pager and sizes set before it.
 */
public class ScrollingTabs extends HorizontalScrollView {

    /** Builds the view of the tab for a page. */
    public interface TabAdapter {
        View getView(int position);
    }

    private final LinearLayout strip;
    private ViewPager pager;
    private int tabWidth;
    private boolean equalWidth;

    public ScrollingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets equal-width tabs stretch over the whole strip.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ScrollingTabs.this.onPageSelected(position);
            }
        });
    }

    /** Width in pixels of each tab; 0 lets each tab wrap its content. */
    public void setTabWidth(int width) {
        tabWidth = width;
    }

    /** True makes the tabs share the strip's width equally. */
    public void setEqualWidth(boolean equal) {
        equalWidth = equal;
    }

    /** Builds one tab per page of the pager's current adapter. */
    public void setTabAdapter(TabAdapter adapter) {
        strip.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp;
            if (equalWidth) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(tabWidth > 0 ? tabWidth
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            View tab = adapter.getView(i);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            strip.addView(tab, lp);
        }
        onPageSelected(pager.getCurrentItem());
    }

    /** Marks the tab at position selected and scrolls it to the middle of the strip. */
    public void onPageSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
