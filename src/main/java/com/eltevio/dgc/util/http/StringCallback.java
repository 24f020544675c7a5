package com.eltevio.dgc.util.http;

import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.RequestCallBack;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

/**
 * A reply handler of the app's requests; subclasses parse the reply after calling super.
 */
public class StringCallback<T> extends RequestCallBack<T> {

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        LogUtils.error("request failed: " + msg, error);
    }
}
