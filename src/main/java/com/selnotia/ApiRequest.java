package com.selnotia;

import android.content.Context;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.util.http.ApiCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to a server path and hands the JSON reply to its listener on the main thread. A failed
 * connection is reported as {"ret":false,"connect_failed":true,"msg":...}; a reply that is not
 * JSON as null.
 */
public class ApiRequest {

    public interface Listener {
        boolean onCacheResult(JSONObject res);

        boolean onResult(JSONObject res);

        void onPreRequest();
    }

    private final Context context;
    private final Listener listener;

    public ApiRequest(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Sends the alternating keys and values to the path held by the string resource urlResId. */
    public void send(int urlResId, Object[] keysAndValues) {
        listener.onPreRequest();
        new com.eltevio.dgc.util.http.ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                JSONObject res = null;
                try {
                    res = new JSONObject(response.result);
                } catch (JSONException e) {
                    // not JSON: handed on as null
                }
                listener.onResult(res);
            }

            @Override
            public void onFailure(RequestError error, String msg) {
                try {
                    listener.onResult(new JSONObject().put("ret", false).put("connect_failed", true).put("msg", msg));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }).request(ImageUrls.getUrl(context, urlResId), true, keysAndValues);
    }
}
