/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: ListView with pull to refresh and a load-more footer. */
package com.waychel.tools.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/** A ListView with the {@link ListEdges} header and footer as its first header and footer. Scrolling is on by default. */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListEdges edges;
    private OnScrollListener userScrollListener;
    private boolean enableScroll = true;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edges = new ListEdges(context);
        LinearLayout wrap = new LinearLayout(context);
        wrap.addView(edges.header);
        addHeaderView(wrap, null, false);
        wrap = new LinearLayout(context);
        wrap.addView(edges.footer);
        addFooterView(wrap, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Coming to rest with the last row (the footer) on screen loads the next page.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    edges.reachedEnd();
                }
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    /** Keeps the listener; the list's own scroll handling forwards every event to it. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setXListViewListener(XListViewListener l) {
        edges.listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        edges.pullRefresh = enable;
    }

    /** Enabling resets the footer to its idle "load more" state. */
    public void setPullLoadEnable(boolean enable) {
        edges.setPullLoadEnable(enable);
    }

    /** With scrolling off, drags no longer move the list; taps still work. */
    public void setEnableScroll(boolean enable) {
        enableScroll = enable;
    }

    /** Shows the text in the footer, even while load more is off; a tap retries when it is on. */
    public void setDataError(String text) {
        edges.setDataError(text);
    }

    public void showNoMoreData() {
        edges.showNoMoreData();
    }

    public void stopRefresh() {
        edges.stopRefresh();
    }

    public void stopLoadMore() {
        edges.stopLoadMore();
    }

    /** Stops both the refresh and the load more. */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        edges.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean atTop = getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        return edges.onTouch(this, ev, atTop) || ev.getActionMasked() == MotionEvent.ACTION_MOVE && !enableScroll
                || super.onTouchEvent(ev);
    }
}
