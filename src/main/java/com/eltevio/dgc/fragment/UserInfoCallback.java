/*
 * Parses a profile reply as JSON, stores the name, phone and head image id in UserSession, then
 * asks MeFragment to redraw its user rows; a reply for any uid but the current one is dropped.
 */
package com.eltevio.dgc.fragment;

import com.eltevio.dgc.util.http.StringCallback;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's profile of the signed-in user: stored in UserSession and shown, unless the user
 * signed out or changed meanwhile.
 */
class UserInfoCallback extends StringCallback<String> {
    final MeFragment fragment;
    final String uid;

    UserInfoCallback(MeFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UserSession session = UserSession.getInstance();
        try {
            JSONObject user = new JSONObject(responseInfo.result);
            // A null uid, or one no longer equal to the session's, marks the reply as stale, and
            // ret false means the server refused; either way nothing is stored.
            if (!user.optBoolean("ret") || uid == null || !uid.equals(session.getUid())) {
                LogUtils.debug("user info not taken: " + responseInfo.result);
                return;
            }
            // getString throws on a missing key, so a reply lacking phone leaves user_name already
            // stored but skips the head image and the redraw.
            session.setUserName(user.getString("user_name"));
            session.setPhone(user.getString("phone"));
            session.setHeadUrl(user.getString("img_id"));
        } catch (JSONException e) {
            LogUtils.error("user info: " + responseInfo.result, e);
            return;
        }
        fragment.refreshUserInfo(true);
    }
}
