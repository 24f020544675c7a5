package com.eltevio.dgc.adapter;

import android.content.Context;

import com.eltevio.dgc.adapter.common.PostRowAdapter;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

/**
 * Post rows of the home tabs without flags: "0" (new posts with pictures) and "-1" (the
 * community, whose posts come from every channel, so its rows start with the channel's name).
 */
public class TabPostsAdapter extends PostRowAdapter<PostsSimpleInfo> {
    private final String tabId;

    public TabPostsAdapter(Context context, String tabId) {
        super(context);
        this.tabId = tabId;
    }

    @Override
    protected CharSequence infoLine(PostsSimpleInfo post) {
        CharSequence line = super.infoLine(post);
        return tabId.equals("-1") ? post.getBbs_kind() + "  " + line : line;
    }
}
