/*
 * Parses the navigation reply into NaviApi and, when the server reports success, passes its list
 * to HomeFragment.syncTabs. An unreadable or empty reply only shows a toast. A refusal or a failed
 * request changes nothing, so the tabs built from local rows stay.
 */
package com.eltevio.dgc.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.NaviApi;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

class NavCallback extends com.eltevio.dgc.util.http.StringCallback<String> {
    final HomeFragment owner;

    NavCallback(HomeFragment homeFragment) {
        super();
        this.owner = homeFragment;
    }

    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        LogUtils.debug("-request tabs--" + response.result);
        NaviApi naviApi = null;
        try {
            naviApi = gson.fromJson(response.result, NaviApi.class);
            if (naviApi == null) throw new JsonParseException("empty reply");
        } catch(Exception e) {
            owner.showToast("top nav:" + owner.getString(R.string.oc_json_error));
            return;
        }
        if(naviApi.isRet()) {
            owner.syncTabs(naviApi.getList());
        }
    }

    public void onFailure(RequestError error, String msg) {
    }
}
