/*
 * Applies a page of hot posts to HotFragment's PostsFlagAdapter, passing the reply's act_flag
 * along with its rows. HotFragment sets firstPage and page before each request, and this callback
 * only reads the flag: a true flag replaces the rows, a false one appends them. Every outcome
 * turns pulling to load more back on.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

/**
 * 热门话说
 */
class HotCallback extends ApiCallback {
    final HotFragment fragment;

    HotCallback (HotFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onSuccess(ResponseInfo response) {
        PostsCollectionApi posts_collection_api ;
        Gson gson = new Gson();
        LogUtils.debug("hot data" + response.result);
        try {
            // A parse failure or an empty reply shows a message and stops the refresh or load-more.
            posts_collection_api = gson.fromJson((String) response.result, PostsCollectionApi.class);
            if (posts_collection_api == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            fragment.showToast("hots:" + fragment.getString(R.string.oc_json_error));
            fragment.listView.stopLoading();
            fragment.listView.setPullLoadEnable(true);
            return;
        }

        fragment.listView.setPullLoadEnable(true);

        // ret true ends whichever of refresh or load-more matches firstPage, then updates the
        // adapter.
        if (posts_collection_api.isRet()) {
            if (fragment.firstPage) {
                fragment.listView.stopRefresh();
                fragment.adapter.setData(posts_collection_api.getList(),posts_collection_api.getAct_flag());
            } else {
                fragment.listView.stopLoadMore();
                fragment.adapter.addData(posts_collection_api.getList(), posts_collection_api.getAct_flag());
            }
        } else {
            // ret false: not_have shows the end of the data; otherwise the server's msg is shown,
            // which reads null when it is absent.
            fragment.listView.stopLoading();
            if (posts_collection_api.isNot_have()) {
                fragment.listView.showNoMoreData();
            } else {
                fragment.listView.setDataError("" + posts_collection_api.getMsg());
            }
        }
    }

    @Override
    public void onFailure(RequestError error ,String msg) {
        // A failed request stops either kind of loading and shows msg in the list.
        fragment.listView.stopLoading();
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setDataError("" + msg);
    }
}
