/*
 * Applies one page of a home tab reply to HomeTabFragment, whose firstPage flag, listView and
 * adapter it reads and writes. The adapter is either a TabPostsAdapter or a TabPostsFlagAdapter
 * depending on the tab, so each branch casts before setting or adding rows. The flag variant also
 * gets the reply's act_flag. A parse failure is turned into an error reply instead of ending the
 * method early.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.adapter.TabPostsAdapter;
import com.eltevio.dgc.adapter.TabPostsFlagAdapter;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

/**
 * 头条,社区,视频
 */
class HomeTabCallback extends StringCallback<String> {
    final HomeTabFragment fragment;

    HomeTabCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        PostsCollectionApi posts_collection_api;
        Gson gson = new Gson();
        try {
            posts_collection_api = gson.fromJson(response.result, PostsCollectionApi.class);
            if (posts_collection_api == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            // An unreadable or empty reply becomes a ret false object with a fixed message, so it
            // is shown through the same error branch as a server refusal.
            posts_collection_api = new PostsCollectionApi();
            posts_collection_api.setRet(false);
            posts_collection_api.setMsg("服务器返回数据有误,无法解析");
        }
        fragment.listView.setPullLoadEnable(true);
        if (posts_collection_api.isRet()) {
            if (fragment.firstPage) {
                fragment.listView.stopRefresh();
                // Clearing firstPage here means the next reply appends unless onRefresh sets it
                // again.
                fragment.firstPage = false;
                if (fragment.adapter instanceof TabPostsAdapter) {
                    ((TabPostsAdapter) fragment.adapter).setData(posts_collection_api.getList());
                } else {
                    ((TabPostsFlagAdapter) fragment.adapter).setData(posts_collection_api.getList(), posts_collection_api.getAct_flag());
                }
            } else {
                fragment.listView.stopLoadMore();
                if (fragment.adapter instanceof TabPostsAdapter) {
                    ((TabPostsAdapter) fragment.adapter).addData(posts_collection_api.getList());
                } else if (fragment.adapter instanceof TabPostsFlagAdapter) {
                    ((TabPostsFlagAdapter) fragment.adapter).addData(posts_collection_api.getList(), posts_collection_api.getAct_flag());
                }

            }

        } else {
            // ret false: not_have shows the end of the data; otherwise the msg is shown, reading
            // null when it is absent.
            fragment.listView.stopLoading();
            if (posts_collection_api.isNot_have()) {
                fragment.listView.showNoMoreData();
            } else {
                fragment.listView.setDataError("" + posts_collection_api.getMsg());
            }
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // Both stop calls run because a failure can end either a refresh or a load-more.
        fragment.listView.stopLoading();
        fragment.listView.stopLoadMore();
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setDataError("" + msg);
    }
}
