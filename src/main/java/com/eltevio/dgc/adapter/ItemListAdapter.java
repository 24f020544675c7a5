/*
 * Adapts a list of ItemEntity menu entries to simple text rows, as used for the long-press dialog
 * in SectionChannelAdapter. Each row shows the entry's name in the entry's own color, falling back
 * to a fixed default when that color is 0.
 */
package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.dgc.entity.ItemEntity;

import selnotia.fjrl.R;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given, not copied; its size sets the row count.
     */
    private List<ItemEntity> items;

    class ItemViewHolder {
        ImageView icon;
        RelativeLayout itemLayout;
        TextView text;
    }

    public ItemListAdapter(Context context, List<ItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        ItemViewHolder holder;
        if (v == null) {
            holder = new ItemViewHolder();
            // Inflated without a parent, so the root element's layout_ attributes are not applied.
            v = LayoutInflater.from(this.context).inflate(R.layout.social_posts_long_click_item_layout, null);
            holder.itemLayout = (RelativeLayout) v.findViewById(R.id.item_rl);
            holder.icon = (ImageView) v.findViewById(R.id.iv);
            holder.text = (TextView) v.findViewById(R.id.tv);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        ItemEntity item = this.items.get(position);
        // A color of 0 counts as unset, so a fully transparent color can never be applied through
        // an entry.
        if (item.getItemNameColor() == 0) {
            holder.text.setTextColor(-13486280);
        } else {
            holder.text.setTextColor(item.getItemNameColor());
        }
        // Concatenating with "" shows a null name as the text "null".
        holder.text.setText("" + item.getItemName());
        return v;
    }
}
