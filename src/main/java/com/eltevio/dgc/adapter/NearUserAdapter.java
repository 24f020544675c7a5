package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.NearUser;
import com.waychel.tools.image.ImageLoader;

import java.util.List;

import selnotia.fjrl.R;

/** The nearby page: per user the head, the name, the address and the distance. */
public class NearUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<NearUser> users;
    private final ImageLoader imageLoader;

    public NearUserAdapter(Context context, List<NearUser> users) {
        this.context = context;
        this.users = users;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public NearUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.friend_user_item, parent, false);
        NearUser user = users.get(position);
        imageLoader.display((ImageView) row.findViewById(R.id.friend_row_head),
                ImageUrls.getUrl(context, R.string.comm_cut_img_url, user.getImg_id()));
        ((TextView) row.findViewById(R.id.friend_row_name)).setText(user.getUser_name());
        ((TextView) row.findViewById(R.id.friend_row_info)).setText(user.getLoc_addr());
        ((TextView) row.findViewById(R.id.friend_row_extra))
                .setText(context.getString(R.string.friends_near_distance, user.getDistance()));
        return row;
    }
}
