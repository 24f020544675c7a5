package com.eltevio.dgc.adapter;

import android.content.Context;

import com.eltevio.dgc.adapter.common.PostRowAdapter;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

/**
 * Post rows of the home tabs without flags: "0" (new posts with pictures) and "-1" (the
 * community).
 */
public class TabPostsAdapter extends PostRowAdapter<PostsSimpleInfo> {

    /** The tab's id is not used: both tabs show the same rows. */
    public TabPostsAdapter(Context context, String tabId) {
        super(context);
    }
}
