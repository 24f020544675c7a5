package com.eltevio.dgc.util.http;

import android.support.v4.app.FragmentActivity;

import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.HttpRequester;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.client.HttpRequest;

import selnotia.widget.LoadingDialog;

/**
 * One request to the server, with a loading dialog over the screen while a first page loads.
 */
public class ApiRequest {
    private final ApiCallback callback;
    private LoadingDialog loading;

    public ApiRequest(ApiCallback callback) {
        this.callback = callback;
    }

    /** Shows the loading dialog until the reply when both showLoading and firstPage hold. */
    public void setLoading(FragmentActivity activity, boolean showLoading, boolean firstPage) {
        loading = showLoading && firstPage ? LoadingDialog.create(activity, null) : null;
    }

    /** Sends the alternating keys and values to url, by POST when post holds, else by GET. */
    public void request(String url, boolean post, Object... keysAndValues) {
        if (loading != null) {
            loading.showLoading();
        }
        new HttpRequester().request(post ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET, url,
                new RequestParams().add(keysAndValues), new StringCallback<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        hideLoading();
                        callback.onSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(RequestError error, String msg) {
                        hideLoading();
                        callback.onFailure(error, msg);
                    }
                });
    }

    private void hideLoading() {
        if (loading != null) {
            loading.hideLoading();
        }
    }
}
