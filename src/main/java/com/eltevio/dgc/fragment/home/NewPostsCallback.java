/*
 * Applies a page of new posts to NewPostsFragment's PostsFlagAdapter along with the reply's
 * act_flag. A parse failure is turned into a ret false object that carries the JSON error string,
 * so it is shown through the error branch. firstPage decides between replacing and appending the
 * rows and is cleared after a successful first page.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.PostsCollectionApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

import selnotia.fjrl.R;

/**
 * 新话说
 */
class NewPostsCallback extends ApiCallback {
    final  NewPostsFragment fragment;

    NewPostsCallback(NewPostsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(ResponseInfo response) {
        PostsCollectionApi postsCollectionApi ;
        Gson gson = new Gson();
        try {
            postsCollectionApi = gson.fromJson((String) response.result, PostsCollectionApi.class);
            if (postsCollectionApi == null) throw new JsonParseException("empty reply");
        }catch(Exception e){
            postsCollectionApi = new PostsCollectionApi();
            postsCollectionApi.setRet(false);
            postsCollectionApi.setMsg(fragment.getString(R.string.oc_json_error));
        }

        fragment.listView.setPullLoadEnable(true);
        if (postsCollectionApi.isRet()) {
            if(fragment.firstPage) {
                fragment.listView.stopRefresh();
                fragment.firstPage = false ;
                fragment.adapter.setData(postsCollectionApi.getList(),postsCollectionApi.getAct_flag());
            } else {
                fragment.listView.stopLoadMore();
                fragment.adapter.addData(postsCollectionApi.getList(), postsCollectionApi.getAct_flag());
            }
        }else{
            // ret false: not_have shows the end of the data; otherwise the msg is shown, which
            // reads null when it is absent.
            fragment.listView.stopLoading();
            if (postsCollectionApi.isNot_have()) {
                fragment.listView.showNoMoreData();
            }else{
                fragment.listView.setDataError("" + postsCollectionApi.getMsg());
            }
        }
    }

    @Override
    public void onFailure(RequestError error ,String msg) {
        // A failed request only ends both kinds of loading; no message is shown in the list, and
        // load-more is not turned back on here.
        super.onFailure(error ,msg);
        fragment.listView.stopLoading();
        fragment.listView.stopLoadMore();
    }
}
