/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a GridView whose cells are reordered by dragging. */
package com.waychel.tools.widget.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * After a press held still for the response time (1000 ms unless set), the pressed cell is
 * dragged: it is shown half transparent, and moving over another cell calls
 * {@link DragAdapter#reorderItems} on the adapter, which must implement DragAdapter. Lifting the
 * finger ends the drag. Touches are watched in dispatchTouchEvent so cells with their own click
 * handling can still be dragged.
 */
public class DragGridView extends GridView {

    public interface DragAdapter {
        /** Moves the item at from to to and refreshes the grid. */
        void reorderItems(int from, int to);
    }

    private final int touchSlop;
    private long responseMs = 1000;
    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private float downX, downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            markDragged();
        }
    };

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragResponseMS(long ms) {
        responseMs = ms;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragPosition = pointToPosition(x, y);
                if (dragPosition != INVALID_POSITION) {
                    postDelayed(startDrag, responseMs);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int to = pointToPosition(x, y);
                    if (to != INVALID_POSITION && to != dragPosition) {
                        ((DragAdapter) getAdapter()).reorderItems(dragPosition, to);
                        dragPosition = to;
                    }
                    return true;
                }
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                if (dragging) {
                    dragging = false;
                    markDragged();
                    // The press ends without a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Keeps the dragged cell marked after the adapter's reorder relays the grid out. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        markDragged();
    }

    private void markDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean dragged = dragging && getFirstVisiblePosition() + i == dragPosition;
            getChildAt(i).setAlpha(dragged ? 0.5f : 1f);
        }
    }
}
