/*
 * Turns the reply of the activities-by-tag request into list rows for ActsListFragment, reading
 * and writing that fragment's package-private listView, adapter and firstPage fields.
 * ActsListFragment sets firstPage before each request, and onSuccess uses it to choose between
 * replacing the rows and appending a page. Every outcome turns pulling to load more back on.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.GetActsApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

/**
 * 处理按标签查询活动返回数据，解析Json数据并显示。
 */
class ActsCallback extends ApiCallback{
    final  ActsListFragment  fragment ;

    ActsCallback( ActsListFragment fragment){
        this.fragment = fragment ;
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        Gson gson = new Gson();
        LogUtils.debug("get acts_" + response.result);

        GetActsApi actsApi ;

        try {
            // A parse failure or an empty reply shows a message and stops the list's refresh or
            // load-more.
            actsApi = gson.fromJson((String) response.result, GetActsApi.class);
            if (actsApi == null) throw new JsonParseException("empty reply");
        }catch(Exception e){
            fragment.showToast("activity:" + fragment.getString(R.string.oc_json_error));
            fragment.listView.stopLoading();
            fragment.listView.setPullLoadEnable(true);
            return ;
        }

        fragment.listView.setPullLoadEnable(true);

        // ret true: firstPage picks setPosts, which replaces the rows after a refresh, or
        // appendPosts, which adds a page after load-more.
        if(actsApi.isRet()){
            if (fragment.firstPage) {
                fragment.listView.stopRefresh();
                fragment.adapter.setPosts(actsApi.getList());
            } else {
                fragment.listView.stopLoadMore();
                fragment.adapter.appendPosts(actsApi.getList());
            }
        }else{
            // ret false: not_have marks the end of the data; any other refusal shows the server's
            // msg, and a null msg shows as the text null.
            fragment.listView.stopLoading();
            if (actsApi.isNot_have()) {
                fragment.listView.showNoMoreData();
            }else{
                fragment.listView.setDataError( "" + actsApi.getMsg());
            }
        }
    }

    @Override
    public void onFailure(RequestError error ,String msg) {
        LogUtils.debug("msg" + msg);
        // A failed request ends the refresh or load-more and shows msg in the list, which reads
        // null when it is null.
        fragment.listView.stopLoading();
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setDataError("" + msg);
    }
}
