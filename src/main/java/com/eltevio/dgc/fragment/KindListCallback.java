/*
 * Handles replies to a KindListFragment page request and writes the outcome into that fragment's
 * list view and adapter. The fragment's isRefresh decides whether a good reply replaces the
 * adapter's data or is appended to it; a refusal either ends the list or shows the server message.
 */
package com.eltevio.dgc.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

class KindListCallback extends ApiCallback {
    final KindListFragment owner;

    KindListCallback(KindListFragment kindListFragment) {
        super();
        this.owner = kindListFragment;
    }

    public void onSuccess(ResponseInfo response) {
        Gson gson = new Gson();
        PostsCollectionApi api = null;
        try {
            api = gson.fromJson((String) response.result, PostsCollectionApi.class);
            if (api == null) throw new JsonParseException("empty reply");
        } catch(Exception e) {
            // An unreadable or empty reply stops both indicators and returns before load-more is
            // turned back on; the toast shows only while the fragment is visible.
            if(owner.isVisible())
                BaseFragmentActivity.showToast(owner.getActivity(), owner.getString(R.string.oc_json_error));
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            return;
        }

        LogUtils.debug(api.isRet()+(String)response.result);
        // Load-more is turned back on for every parsed reply, including a refusal.
        owner.listView.setPullLoadEnable(true);
        if(api.isRet()) {
            if (owner.isRefresh) {
                owner.listView.onRefreshSuccess();
                owner.listView.setPullLoadEnable(true);
                owner.adapter.setData(api.getList(), api.getAct_flag());
            } else {
                owner.listView.stopLoadMore();
                owner.adapter.addData(api.getList(), api.getAct_flag());
            }
        }else{
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            // A refusal flagged not_have marks the end of the list; any other refusal shows the
            // server message, which reads null when none was sent.
            if (api.isNot_have()) {
                owner.listView.showNoMoreData();
            }else {
                owner.listView.setDataError("" + api.getMsg());

            }
        }
    }

    /**
     * Failure only stops the indicators and steps a failed load-more's pageIndex back; no error
     * is shown and load-more is left as it was.
     */
    public void onFailure(RequestError error, String msg) {
        if (!owner.isRefresh) owner.pageIndex--;
        owner.listView.stopRefresh();
        owner.listView.stopLoadMore();
    }
}
