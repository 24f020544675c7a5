/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: an adapter showing rows of N cells of an inner adapter. */
package com.waychel.tools.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

/**
 * Each row is a horizontal LinearLayout of `columns` equal-width cells from the inner adapter,
 * `spacing` pixels apart and below; cells past the inner adapter's end are empty placeholders.
 * A change of the inner adapter's data is passed on to this adapter's observers.
 */
public class WrapperAdapter extends BaseAdapter {
    private final Context context;
    private final BaseAdapter inner;
    private final int columns;
    private final int spacing;

    public WrapperAdapter(Context context, BaseAdapter inner, int columns, int spacing) {
        this.context = context;
        this.inner = inner;
        this.columns = columns;
        this.spacing = spacing;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        return (inner.getCount() + columns - 1) / columns;
    }

    /** The first inner item of the row. */
    @Override
    public Object getItem(int position) {
        return inner.getItem(position * columns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setPadding(0, 0, 0, spacing);
        } else {
            row = (LinearLayout) convertView;
        }
        // The row's previous cells go back to the inner adapter as convertViews.
        View[] old = new View[columns];
        for (int c = 0; c < columns && c < row.getChildCount(); c++) {
            old[c] = row.getChildAt(c);
        }
        row.removeAllViews();
        for (int c = 0; c < columns; c++) {
            int index = position * columns + c;
            View cell;
            if (index < inner.getCount()) {
                cell = inner.getView(index, old[c] instanceof Space ? null : old[c], row);
            } else {
                cell = new Space(context);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = c > 0 ? spacing : 0;
            row.addView(cell, lp);
        }
        return row;
    }
}
