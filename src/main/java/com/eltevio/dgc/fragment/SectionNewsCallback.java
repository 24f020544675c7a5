/*
 * Handles the channel update reply that SectionFragment requests: it parses the JSON body into
 * SectionNewsApi, builds a map from each entry's kind id to that entry and hands the map to the
 * fragment's adapter; a failure is only logged.
 */
package com.eltevio.dgc.fragment;

import com.google.gson.Gson;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.api.SectionNewsApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import java.util.HashMap;

/**
 * <p>
 * 版块信息更新回调
 */
class SectionNewsCallback extends StringCallback<String> {
    final SectionFragment fragment;

    SectionNewsCallback(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        LogUtils.debug("-news--" + response.result);
        Gson gson = new Gson();
        SectionNewsApi sectionNewsInfo;
        try {
            sectionNewsInfo = gson.fromJson(response.result, SectionNewsApi.class);
        } catch (Exception e) {
            // A parse error becomes a failed result, so a bad body skips the update instead of
            // throwing.
            sectionNewsInfo = new SectionNewsApi();
            sectionNewsInfo.setRet(false);
        }

        if ((sectionNewsInfo != null) && sectionNewsInfo.isRet()) {
            HashMap<String, PindaoInfo> map = new HashMap<String, PindaoInfo>();

            // A null list yields an empty map, which is still passed to the adapter; entries that
            // share a kind id overwrite earlier ones, so the last one wins.
            for (int i = 0; sectionNewsInfo.getList() != null
                    && i < sectionNewsInfo.getList().size(); i++) {
                map.put(sectionNewsInfo.getList().get(i).getKind_id(), sectionNewsInfo.getList().get(i));
            }

            fragment.adapter.setUpdatedInfos(map);
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        LogUtils.debug(msg + "获取频道通知失败");
    }
}
