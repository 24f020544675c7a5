/*
 * Handles replies to a PostListFragment page request and updates that fragment's list view and
 * adapter. A good reply replaces the adapter's data on a refresh and is appended on a load-more; a
 * refusal either ends the list or shows the server message.
 */
package com.eltevio.dgc.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

class PostListCallback extends ApiCallback {
    final PostListFragment owner;

    PostListCallback(PostListFragment postListFragment) {
        super();
        this.owner = postListFragment;
    }

    public void onSuccess(ResponseInfo response) {
        Gson gson = new Gson();
        PostsCollectionApi api = null;
        try {
            api = gson.fromJson((String) response.result, PostsCollectionApi.class);
            if (api == null) throw new JsonParseException("empty reply");
        } catch(Exception e) {
            // Unlike onFailure, a parse error leaves pageIndex where onLoadMore moved it, and the
            // toast shows even when the fragment is hidden.
            owner.showToast("出了点小问题，数据无法解析");
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            owner.listView.setPullLoadEnable(true);
            return;
        }

        LogUtils.debug(api.isRet()+(String)response.result);
        // Load-more comes back on for every parsed reply, after onRefresh turned it off.
        owner.listView.setPullLoadEnable(true);
        if(api.isRet()) {
            if (owner.isRefresh) {
                owner.listView.onRefreshSuccess();
                owner.adapter.setData(api.getList(), api.getAct_flag());
            } else {
                owner.listView.stopLoadMore();
                owner.adapter.addData(api.getList(), api.getAct_flag());
            }
        }else{
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            // not_have marks the end of the data; any other refusal shows the server message,
            // which reads null when none was sent.
            if (api.isNot_have()) {
                owner.listView.showNoMoreData();
            }else {
                owner.listView.setDataError("" + api.getMsg());

            }
        }
    }

    public void onFailure(RequestError error, String msg) {
        // On failure both indicators are stopped and the error text is shown; a failed load-more
        // steps pageIndex back, so the next one asks for the same page.
        super.onFailure(error, msg);
        if (!owner.isRefresh) owner.pageIndex--;
        owner.listView.stopRefresh();
        owner.listView.stopLoadMore();
        owner.listView.setPullLoadEnable(true);
        owner.listView.setDataError(""+msg);

    }
}
