/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: base of the two-column waterfall list. */
package com.waychel.tools.widget.waterfallflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView whose single child {@link #content} is a vertical LinearLayout holding a row of two columns. Every
 * adapter view is laid into the shorter column, again whenever the adapter's data changes. Scroll states go to
 * the {@link OnScrollListener}; its onScroll gets only the item count (first and visible as 0). Declared in XML
 * it must have no children.
 */
public class PLA_AbsListView extends ScrollView {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);
    }

    /** The scrolled child; subclasses may add views above and below the column row. */
    protected final LinearLayout content;
    private final LinearLayout row;
    private final LinearLayout[] columns = new LinearLayout[2];
    /** Item views by adapter position. */
    private final List<View> items = new ArrayList<View>();
    private ListAdapter adapter;
    private OnScrollListener scrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private boolean touching;
    private int idleCheckY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillColumns();
        }

        @Override
        public void onInvalidated() {
            fillColumns();
        }
    };

    /** Reports idle once the scroll position stops changing after the finger lifts. */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == idleCheckY) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                idleCheckY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        row = new LinearLayout(context);
        for (int i = 0; i < 2; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillColumns();
    }

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /** Jumps so that the item at position is at the top; other positions are ignored. */
    public void setSelection(int position) {
        if (position >= 0 && position < items.size()) {
            scrollTo(0, getItemTop(position));
        }
    }

    /** The item's top within {@link #content}. */
    protected int getItemTop(int position) {
        View item = items.get(position);
        return row.getTop() + ((View) item.getParent()).getTop() + item.getTop();
    }

    protected int getItemCount() {
        return items.size();
    }

    /** Rebuilds both columns, passing the previous view at each position back as convertView. */
    private void fillColumns() {
        List<View> old = new ArrayList<View>(items);
        items.clear();
        columns[0].removeAllViews();
        columns[1].removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int columnSpec = MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / 2,
                MeasureSpec.EXACTLY);
        int[] heights = new int[2];
        for (int i = 0; i < count; i++) {
            int c = heights[0] <= heights[1] ? 0 : 1;
            View v = adapter.getView(i, i < old.size() ? old.get(i) : null, columns[c]);
            v.measure(columnSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heights[c] += v.getMeasuredHeight();
            columns[c].addView(v);
            items.add(v);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            removeCallbacks(idleCheck);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                }
                idleCheckY = getScrollY();
                postDelayed(idleCheck, 50);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(this, 0, 0, items.size());
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            onScrollStateChanged(state);
        }
    }

    /** Called on every scroll state change; tells the listener. */
    protected void onScrollStateChanged(int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }
}
