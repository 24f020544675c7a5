package com.eltevio.dgc.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.util.PostImageParser;
import com.waychel.tools.image.ImageLoader;
import com.waychel.tools.util.TimeUtil;

import selnotia.fjrl.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows posts in rows of R.layout.post_item_layout: the post's first image, its subject, an info
 * line (owner, time, reads) and the name of its flag. Subclasses change these parts through the
 * protected methods.
 */
public abstract class PostRowAdapter<T extends PostsSimpleInfo> extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private final List<T> posts = new ArrayList<T>();

    protected PostRowAdapter(Context context) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
    }

    /**
     * Shows these posts instead of the current ones.
     */
    public void setData(List<T> list) {
        posts.clear();
        posts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds a page of posts after the current ones.
     */
    public void addData(List<T> list) {
        posts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.post_item_layout, parent, false);
        }
        T post = posts.get(position);
        ((TextView) row.findViewById(R.id.post_item_subject)).setText(post.getSubject());
        showText((TextView) row.findViewById(R.id.post_item_info), infoLine(post));
        showText((TextView) row.findViewById(R.id.post_item_flag), flagName(post));
        bindImage((ImageView) row.findViewById(R.id.post_item_img), post);
        return row;
    }

    private static void showText(TextView view, CharSequence text) {
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * The line under the subject; null hides it.
     */
    protected CharSequence infoLine(T post) {
        return context.getString(R.string.post_item_info, post.getOwner_name(),
                TimeUtil.format(context, post.getCreate_time() * 1000L), post.getRead_num());
    }

    /**
     * The name of the post's flag; null, as here, hides the flag.
     */
    protected String flagName(T post) {
        return null;
    }

    /**
     * Shows the post's first image, sized by sizeImage, or hides the view when the post has none.
     */
    protected void bindImage(ImageView view, T post) {
        Iterator<Map.Entry<String, Map<String, Integer>>> images = PostImageParser.parse(post, 0).entrySet().iterator();
        if (images.hasNext()) {
            Map.Entry<String, Map<String, Integer>> first = images.next();
            sizeImage(view, first.getValue());
            loadImage(view, first.getKey());
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the shown image's size {"w":..,"h":..}; the row layout's size stays, as here.
     */
    protected void sizeImage(ImageView view, Map<String, Integer> size) {
    }

    protected final void loadImage(ImageView view, String imgId) {
        view.setVisibility(View.VISIBLE);
        imageLoader.display(view, ImageUrls.getUrl(context, R.string.comm_cut_img_url, imgId));
    }
}
