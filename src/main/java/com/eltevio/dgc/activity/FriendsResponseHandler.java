package com.eltevio.dgc.activity;

import com.eltevio.dgc.entity.FriendInfo;
import com.eltevio.dgc.entity.api.BaseListApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.waychel.tools.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of one friend group (index 0: good friends): its entries, each naming its group, are
 * added to the friend list of the load that sent the request.
 */
class FriendsResponseHandler extends StringCallback<String> {
    private static final Gson GSON = new Gson();

    private final FriendListActivity activity;
    private final List<FriendInfo> friends;

    /** group is the requested group's index; the entries carry their own. */
    FriendsResponseHandler(FriendListActivity activity, int group) {
        this.activity = activity;
        friends = activity.friends;
    }

    /**
     * The list of a reply read as the given BaseListApi type; empty when it has none (ret false, or
     * an empty reply).
     */
    static <T> List<T> listOf(String reply, Type apiType) {
        BaseListApi<T> api = GSON.fromJson(reply, apiType);
        return api != null && api.getList() != null ? api.getList() : new ArrayList<T>();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<FriendInfo> list = listOf(responseInfo.result, new TypeToken<BaseListApi<FriendInfo>>() {
        }.getType());
        friends.addAll(list);
        activity.groupFriends(activity.friends);
        activity.handler.sendEmptyMessage(FriendListHandler.FRIENDS);
    }
}
