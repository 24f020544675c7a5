package com.eltevio.dgc.adapter.common;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of posts that it owns: setPosts replaces them, appendPosts adds a page.
 */
public abstract class PostListAdapter<T> extends BaseAdapter {
    private final List<T> posts = new ArrayList<T>();

    /**
     * Shows these posts instead of the current ones; null shows none.
     */
    public void setPosts(List<T> list) {
        posts.clear();
        if (list != null) {
            posts.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page of posts after the current ones; null adds nothing.
     */
    public void appendPosts(List<T> list) {
        if (list != null) {
            posts.addAll(list);
            notifyDataSetChanged();
        }
    }

    public T getPost(int position) {
        return posts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return posts.size();
    }
}
