/*
 * Reads a nearby reply with the shared listOf helper and appends its users to the captured list.
 * On success and on failure it sends NEARBY, so the nearby page stops loading.
 */
package com.eltevio.dgc.activity;

import com.eltevio.dgc.entity.NearUser;
import com.eltevio.dgc.entity.api.BaseListApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.google.gson.reflect.TypeToken;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

import java.util.List;

/** The reply of the nearby page: its users go into the nearby list of the load that sent it. */
class NearbyResponseHandler extends StringCallback<String> {
    private final FriendListActivity activity;
    private final List<NearUser> nearUsers;

    NearbyResponseHandler(FriendListActivity activity) {
        this.activity = activity;
        nearUsers = activity.nearUsers;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<NearUser> list = FriendsResponseHandler.listOf(responseInfo.result, new TypeToken<BaseListApi<NearUser>>() {
        }.getType());
        // An empty reply appends nothing, yet NEARBY still rebuilds the adapter over the list.
        nearUsers.addAll(list);
        activity.handler.sendEmptyMessage(FriendListHandler.NEARBY);
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // Failure also sends NEARBY, so the loading view hides and the refresh stops.
        activity.handler.sendEmptyMessage(FriendListHandler.NEARBY);
    }
}
