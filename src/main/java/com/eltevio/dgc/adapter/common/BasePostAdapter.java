package com.eltevio.dgc.adapter.common;

import android.content.Context;

import com.eltevio.dgc.adapter.PostsAdapter;

/**
 * The adapter type of the activity posts, which create() makes. Its list handling is
 * PostListAdapter's, which the other post adapters share: they can't extend this class, whose
 * create(Context) would clash with PostsFlagAdapter's.
 */
public abstract class BasePostAdapter<T> extends PostListAdapter<T> {

    /**
     * The adapter of activity posts, a PostsAdapter.
     */
    @SuppressWarnings("unchecked")
    public static <T> BasePostAdapter<T> create(Context ctx) {
        return (BasePostAdapter<T>) (BasePostAdapter<?>) new PostsAdapter(ctx);
    }
}
