/*
 * Holds the adapter and the row position captured when the delete was sent. A successful request
 * is read as JSON. ret true removes that row and refreshes the list. ret false, or no ret, shows
 * the server's msg. A body that is not JSON, or a failed request, shows an error toast.
 */
package com.eltevio.dgc.adapter;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.util.http.StringCallback;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import selnotia.fjrl.R;

/**
 * The server's answer to a delete: the row goes when it says ret true, else its message shows.
 */
class ActsDeleteCallback extends StringCallback<String> {
    final ActsAdapter adapter;
    final int position;

    ActsDeleteCallback(ActsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject reply = new JSONObject(responseInfo.result);
            if (reply.optBoolean("ret")) {
                // The row is removed by the position taken at click time, so the position must
                // still name the same row when the reply comes back.
                adapter.actsList.remove(position);
                adapter.notifyDataSetChanged();
            } else {
                // optString gives an empty message when the reply has no msg.
                BaseFragmentActivity.showToast(adapter.context, reply.optString("msg"));
            }
        } catch (JSONException e) {
            BaseFragmentActivity.showToast(adapter.context, adapter.context.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // The toast shows the failure message passed to onFailure.
        BaseFragmentActivity.showToast(adapter.context, msg);
    }
}
