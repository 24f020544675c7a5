/*
 * Applies a page of popular audio items to HotAudioFragment's audioAdapter and decides from the
 * page's length whether more can be loaded. A parse failure is turned into a ret false object that
 * carries the JSON error string, so it reaches the same error branch as a server refusal.
 */
package com.eltevio.dgc.fragment.home;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltevio.dgc.entity.api.HotAudioApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import selnotia.fjrl.R;

/**
 * 热波
 */
class HotAudioCallback extends StringCallback<String> {
    final HotAudioFragment fragment;

    HotAudioCallback(HotAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        HotAudioApi hotAudioApi;
        Gson gson = new Gson();
        try {
            hotAudioApi = gson.fromJson(response.result, HotAudioApi.class);
            if (hotAudioApi == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            hotAudioApi = new HotAudioApi();
            hotAudioApi.setRet(false);
            hotAudioApi.setMsg(fragment.getString(R.string.oc_json_error));
        }
        LogUtils.debug(hotAudioApi.isRet() + response.result);
        if (hotAudioApi.isRet()) {
            if (fragment.firstPage) {
                fragment.listView.stopRefresh();
                // Cleared so that later replies append; HotAudioFragment.onLoadMore does not clear
                // it itself.
                fragment.firstPage = false;
                fragment.audioAdapter.setData(hotAudioApi.getList());
            } else {
                fragment.listView.stopLoadMore();
                fragment.audioAdapter.addData(hotAudioApi.getList());
            }
            // A page shorter than the fragment's ten-row page means the end was reached: seven
            // items show no more data, while exactly ten leave load-more open.
            if (hotAudioApi.getList().size() < 10) {

                fragment.listView.setPullLoadEnable(true);
                fragment.listView.showNoMoreData();
            } else {
                fragment.listView.setPullLoadEnable(true);
            }
        } else {
            // On ret false the refresh and any load-more in progress are stopped.
            fragment.listView.stopLoading();
            fragment.listView.setPullLoadEnable(true);
            // The message is either the server's msg or the JSON error string set above.
            fragment.listView.setDataError(hotAudioApi.getMsg());
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // Any transport failure ends the loading state and shows msg, which reads null when it is
        // null.
        fragment.listView.stopLoading();
        fragment.listView.setPullLoadEnable(true);
        fragment.listView.setDataError("" + msg);
    }
}
