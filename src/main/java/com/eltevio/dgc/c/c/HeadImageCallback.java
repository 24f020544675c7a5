/*
 * Handles the reply to a head upload. onSuccess parses the JSON. If ret is not true, the server's
 * msg is shown as a toast. Otherwise img_id is stored in the UserSession and loaded into the head
 * view. A reply that is not JSON, or one that lacks img_id, shows the oc_json_error toast.
 * onFailure runs the base handling, then shows the error message.
 */
package com.eltevio.dgc.c.c;

import android.content.Context;
import android.widget.ImageView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.util.http.StringCallback;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.image.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import selnotia.fjrl.R;

/**
 * The reply to a head upload: stores the new image id as the user's head and shows it.
 */
public class HeadImageCallback extends StringCallback<String> {
    private final Context context;
    private final ImageView headImage;

    public HeadImageCallback(Context context, ImageView headImage) {
        this.context = context;
        this.headImage = headImage;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject reply = new JSONObject(responseInfo.result);
            // optBoolean gives false when ret is missing, so a reply without it counts as a
            // failure.
            if (!reply.optBoolean("ret")) {
                BaseFragmentActivity.showToast(context, reply.optString("msg"));
                return;
            }
            // getString throws when img_id is absent, which leads to the JSON error toast.
            String imgId = reply.getString("img_id");
            // The session is updated before the image loads, so later screens use the new head
            // even while this view is still loading.
            UserSession.getInstance().setHeadUrl(imgId);
            new ImageLoader(context).display(headImage, ImageUrls.getUrl(context, R.string.comm_cut_img_url, imgId));
        } catch (JSONException e) {
            BaseFragmentActivity.showToast(context, context.getString(R.string.oc_json_error));
        }
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // Runs after the base class's handling and shows the message the uploader passed.
        BaseFragmentActivity.showToast(context, msg);
    }
}
