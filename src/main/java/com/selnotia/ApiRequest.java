package com.selnotia;

import android.content.Context;

import com.eltevio.dgc.ImageUrls;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.HttpRequester;
import com.waychel.tools.http.RequestCallBack;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.http.client.HttpRequest;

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
        new HttpRequester().request(HttpRequest.HttpMethod.POST, ImageUrls.getUrl(context, urlResId),
                new RequestParams().add(keysAndValues), new RequestCallBack<String>() {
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
                });
    }
}
