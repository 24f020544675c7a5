package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.ChatMsgEntity;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.util.TimeUtil;

import java.util.List;

import selnotia.fjrl.R;

/** The messages page: per message the sender's head and name, the text and the time. */
public class FriendListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatMsgEntity> msgs;
    private final ImageLoader imageLoader;

    public FriendListAdapter(Context context, List<ChatMsgEntity> msgs) {
        this.context = context;
        this.msgs = msgs;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public ChatMsgEntity getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.friend_user_item, parent, false);
        ChatMsgEntity msg = msgs.get(position);
        imageLoader.display((ImageView) row.findViewById(R.id.friend_row_head),
                ImageUrls.getUrl(context, R.string.comm_cut_img_url, msg.getImg_id()));
        ((TextView) row.findViewById(R.id.friend_row_name)).setText(msg.getUser_name());
        ((TextView) row.findViewById(R.id.friend_row_info)).setText(msg.getContent());
        ((TextView) row.findViewById(R.id.friend_row_extra)).setText(TimeUtil.format(context, msg.getCreate_time() * 1000L));
        return row;
    }
}
