package com.eltevio.dgc.adapter.common;

import android.content.Context;

import com.eltevio.dgc.entity.ActFlag;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Post rows (T) with the name of each post's flag, looked up in the flags (F) that came with the
 * pages.
 */
public class PostsFlagAdapter<T extends PostsSimpleInfo, F extends ActFlag> extends PostRowAdapter<T> {
    private final List<F> flags = new ArrayList<F>();

    protected PostsFlagAdapter(Context context) {
        super(context);
    }

    public static <T extends PostsSimpleInfo, F extends ActFlag> PostsFlagAdapter<T, F> create(Context ctx) {
        return new PostsFlagAdapter<T, F>(ctx);
    }

    /**
     * Shows these posts and flags instead of the current ones.
     */
    public void setData(List<T> posts, List<F> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
        setData(posts);
    }

    /**
     * Adds a page of posts and the flags that came with it.
     */
    public void addData(List<T> posts, List<F> flags) {
        this.flags.addAll(flags);
        addData(posts);
    }

    @Override
    protected String flagName(T post) {
        for (F flag : flags) {
            if (flag.getFlag().equals(post.getFlag())) {
                return flag.getName();
            }
        }
        return null;
    }
}
