package com.eltevio.dgc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltevio.dgc.entity.ChatMsgEntity;
import com.waychel.tools.util.TimeUtil;

import java.util.List;

/** The messages page: per message the sender's head and name, the text and the time. */
public class FriendListAdapter extends UserRowAdapter<ChatMsgEntity> {

    public FriendListAdapter(Context context, List<ChatMsgEntity> msgs) {
        super(context, msgs);
    }

    @Override
    void bind(ChatMsgEntity msg, TextView info, TextView extra) {
        info.setText(msg.getContent());
        extra.setText(TimeUtil.format(context, msg.getCreate_time() * 1000L));
    }
}
