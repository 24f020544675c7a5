/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: waterfall list with pull to refresh and a load-more footer. */
package com.waychel.tools.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.waychel.tools.widget.waterfallflow.PLA_AbsListView;

/**
 * The two-column waterfall list with the {@link ListEdges} header above and footer below its columns; the footer
 * also loads more when the list comes to rest at its bottom.
 */
public class XMultiListView extends PLA_AbsListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final ListEdges edges;

    public XMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edges = new ListEdges(context);
        content.addView(edges.header, 0);
        content.addView(edges.footer);
    }

    public void setXListViewListener(final XListViewListener l) {
        edges.listener = new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                l.onRefresh();
            }

            @Override
            public void onLoadMore() {
                l.onLoadMore();
            }
        };
    }

    public void setPullRefreshEnable(boolean enable) {
        edges.pullRefresh = enable;
    }

    /** Enabling resets the footer to its idle "load more" state. */
    public void setPullLoadEnable(boolean enable) {
        edges.setPullLoadEnable(enable);
    }

    /** Smoothly scrolls the item at position to the top; other positions are ignored. */
    public void scrollToItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            smoothScrollTo(0, getItemTop(position));
        }
    }

    /** Shows the text in the footer, even while load more is off; a tap retries when it is on. */
    public void setDataError(String text) {
        edges.setDataError(text);
    }

    public void showNoMoreData() {
        edges.showNoMoreData();
    }

    /** Ends the refresh and returns to the top, where the replaced data starts. */
    public void onRefreshSuccess() {
        stopRefresh();
        scrollTo(0, 0);
    }

    public void stopRefresh() {
        edges.stopRefresh();
    }

    public void stopLoadMore() {
        edges.stopLoadMore();
    }

    @Override
    protected void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == OnScrollListener.SCROLL_STATE_IDLE && getScrollY() + getHeight() >= content.getHeight()) {
            edges.reachedEnd();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        edges.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Takes a downward drag at the top from the children, who may otherwise keep it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && edges.canPull(getScrollY() == 0)
                && ev.getRawY() - edges.downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return edges.onTouch(this, ev, getScrollY() == 0) || super.onTouchEvent(ev);
    }
}
