package com.eltevio.dgc.adapter.common;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eltevio.dgc.adapter.PostsAdapter;

import java.util.List;

/**
 * The adapter type of the activity posts, which create() makes: setPosts replaces the shown posts,
 * appendPosts adds a page.
 */
public abstract class BasePostAdapter<T> extends BaseAdapter {

    public abstract void setPosts(List<T> posts);

    public abstract void appendPosts(List<T> posts);

    /**
     * The adapter of activity posts, a PostsAdapter.
     */
    @SuppressWarnings("unchecked")
    public static <T> BasePostAdapter<T> create(Context ctx) {
        return (BasePostAdapter<T>) (BasePostAdapter<?>) new PostsAdapter(ctx);
    }
}
