/*
 * Feeds the reply of the slideshow request to HotFragment.showImgs, which sizes and fills the
 * image header above the hot list.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.HomeImgsApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

import java.util.ArrayList;

/**
 * 首页轮换图
 */
class HomeImgsCallback extends ApiCallback {
    final HotFragment fragment;

    HomeImgsCallback( HotFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void onSuccess(ResponseInfo response) {
        HomeImgsApi homeImgsApi ;
        Gson gson = new Gson();
        LogUtils.debug("request imgs:" + response.result);
        try {
            homeImgsApi = gson.fromJson((String) response.result, HomeImgsApi.class);
            if (homeImgsApi == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            // On an unreadable reply only a message is shown, so the header keeps whatever
            // showImgs last set.
            fragment.showToast("slides:" + fragment.getString(R.string.oc_json_error));
            return;
        }
        if (homeImgsApi.isRet()) {
            fragment.showImgs(homeImgsApi.getList());
        } else {
            // ret false passes an empty list, which makes showImgs collapse the header to zero
            // height.
            fragment.showImgs(new ArrayList<>());
        }
    }

    @Override
    public void onFailure(RequestError error ,String msg) {
        // A failed request is only logged and leaves the header unchanged.
        LogUtils.debug("imgs:" + msg);
    }
}
