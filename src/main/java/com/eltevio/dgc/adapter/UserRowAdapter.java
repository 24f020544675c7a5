/*
 * Base for the friend screen's user lists: getView fills the head image and name shared by every
 * UserBrief, then calls the subclass's bind for the info and extra lines. FriendListAdapter and
 * NearUserAdapter fill those lines from a message or a nearby user. The rows list is held as
 * given, with no setter.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.UserBrief;
import com.waychel.tools.image.ImageLoader;

import java.util.List;

import selnotia.fjrl.R;

/** A friend screen page: per row a user's head and name, then two lines that the page fills. */
abstract class UserRowAdapter<T extends UserBrief> extends BaseAdapter {
    /**
     * Package-visible so the subclasses' bind can format strings and times with it.
     */
    final Context context;
    private final List<T> rows;
    private final ImageLoader imageLoader;

    UserRowAdapter(Context context, List<T> rows) {
        this.context = context;
        this.rows = rows;
        imageLoader = new ImageLoader(context);
    }

    /** The row's own text and its extra (right-hand) text. */
    abstract void bind(T row, TextView info, TextView extra);

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not per-user keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in full, since head, name and both bind lines are set for
        // every position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.friend_user_item, parent, false);
        T row = rows.get(position);
        imageLoader.display((ImageView) view.findViewById(R.id.friend_row_head),
                ImageUrls.getUrl(context, R.string.comm_cut_img_url, row.getImg_id()));
        ((TextView) view.findViewById(R.id.friend_row_name)).setText(row.getUser_name());
        // bind runs last and gets the two text views that the shared part leaves alone.
        bind(row, (TextView) view.findViewById(R.id.friend_row_info), (TextView) view.findViewById(R.id.friend_row_extra));
        return view;
    }
}
