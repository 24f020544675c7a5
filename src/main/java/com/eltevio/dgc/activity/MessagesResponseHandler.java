/*
 * Reads a messages reply with the shared listOf helper, then appends its entries to the list
 * captured when the handler was made. Either way it sends MESSAGES to the activity's handler, so
 * the loading view hides and the refresh stops.
 */
package com.eltevio.dgc.activity;

import com.eltevio.dgc.entity.ChatMsgEntity;
import com.eltevio.dgc.entity.api.BaseListApi;
import com.eltevio.dgc.util.http.StringCallback;
import com.google.gson.reflect.TypeToken;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;

import java.util.List;

/** The reply of the messages page: its entries go into the message list of the load that sent it. */
class MessagesResponseHandler extends StringCallback<String> {
    private final FriendListActivity activity;
    private final List<ChatMsgEntity> msgs;

    MessagesResponseHandler(FriendListActivity activity) {
        this.activity = activity;
        msgs = activity.msgs;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<ChatMsgEntity> list = FriendsResponseHandler.listOf(responseInfo.result,
                new TypeToken<BaseListApi<ChatMsgEntity>>() {
                }.getType());
        // An empty or null reply appends nothing, but the message below is still sent.
        msgs.addAll(list);
        activity.handler.sendEmptyMessage(FriendListHandler.MESSAGES);
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        super.onFailure(error, msg);
        // Failure also sends MESSAGES, so the loading view and the pull refresh end even with no
        // data.
        activity.handler.sendEmptyMessage(FriendListHandler.MESSAGES);
    }
}
