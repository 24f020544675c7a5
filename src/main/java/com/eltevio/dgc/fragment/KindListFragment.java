package com.eltevio.dgc.fragment;

import com.eltevio.dgc.util.http.ApiCallback;

/**
 * A home tab listing one channel's posts: the post list, with its replies read by KindListCallback.
 */
public class KindListFragment extends PostListFragment {

    @Override
    ApiCallback createCallback() {
        return new KindListCallback(this);
    }
}
