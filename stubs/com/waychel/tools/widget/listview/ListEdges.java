/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: pull-to-refresh header and load-more footer of its lists. */
package com.waychel.tools.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header that grows while the user pulls down at the top (a release past the threshold calls onRefresh) and the
 * footer that shows the load-more state, shared by {@link XListView} and {@link XMultiListView}. Both views carry
 * LinearLayout params; the list adds them. Defaults: pull to refresh on, load more off.
 */
class ListEdges implements View.OnClickListener {
    private static final int IDLE = 0, LOADING = 1, NO_MORE = 2, ERROR = 3;

    final TextView header, footer;
    private final int threshold;
    XListView.XListViewListener listener;
    boolean pullRefresh = true;
    private boolean pullLoad, refreshing, pulling;
    private int footState = IDLE;
    private String errorText = "";
    float downY;
    private float lastY, moveDy;

    ListEdges(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (60 * density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(this);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setFoot(IDLE);
    }

    /** A footer tap loads more, also as a retry after an error. */
    @Override
    public void onClick(View v) {
        if (pullLoad && (footState == IDLE || footState == ERROR)) {
            loadMore();
        }
    }

    /** Enabling resets the footer to its idle "load more" state. */
    void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        setFoot(enable ? IDLE : footState);
    }

    /** Shows the text in the footer, even while load more is off; a tap retries when it is on. */
    void setDataError(String text) {
        errorText = text;
        setFoot(ERROR);
    }

    void showNoMoreData() {
        setFoot(NO_MORE);
    }

    void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    void stopLoadMore() {
        if (footState == LOADING) {
            setFoot(IDLE);
        }
    }

    /** The list came to rest with its end on screen: loads the next page when idle. */
    void reachedEnd() {
        if (pullLoad && footState == IDLE) {
            loadMore();
        }
    }

    private void loadMore() {
        setFoot(LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setFoot(int state) {
        footState = state;
        footer.setVisibility(pullLoad || state == NO_MORE || state == ERROR ? View.VISIBLE : View.GONE);
        footer.setText(state == LOADING ? "正在加载…" : state == NO_MORE ? "没有更多数据了"
                : state == ERROR ? errorText : "点击加载更多");
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
        header.setText(refreshing ? "正在刷新…" : lp.height >= threshold ? "松开刷新" : "下拉刷新");
    }

    /** Whether a pull may start now; atTop: the list shows its start. */
    boolean canPull(boolean atTop) {
        return pullRefresh && !refreshing && atTop;
    }

    /** Call from the list's dispatchTouchEvent with every event. */
    void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        moveDy = ev.getRawY() - lastY;
        lastY = ev.getRawY();
    }

    /** Call from the list's onTouchEvent; true when the pull took the event. */
    boolean onTouch(View list, MotionEvent ev, boolean atTop) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (!pulling && moveDy > 0 && canPull(atTop)) {
                // The rest of this gesture belongs to the pull; the list forgets its press.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                list.onTouchEvent(cancel);
                cancel.recycle();
                pulling = true;
            }
            if (pulling) {
                setHeaderHeight(header.getLayoutParams().height + (int) (moveDy / 2));
            }
            return pulling;
        }
        if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pulling = false;
            refreshing = header.getLayoutParams().height >= threshold;
            setHeaderHeight(refreshing ? threshold : 0);
            if (refreshing && listener != null) {
                listener.onRefresh();
            }
            return true;
        }
        return false;
    }
}
