package com.eltevio.dgc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** The friends page's list: one group per friend kind, its friends as children. */
public class FriendListView extends ExpandableListView {

    public FriendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
