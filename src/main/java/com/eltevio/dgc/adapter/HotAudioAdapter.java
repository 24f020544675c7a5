package com.eltevio.dgc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.eltevio.dgc.adapter.common.PostRowAdapter;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

import selnotia.fjrl.R;

/**
 * Cells of the hot audio grid (two to a row through WrapperAdapter): the speaker's head and the
 * subject.
 */
public class HotAudioAdapter extends PostRowAdapter<PostsSimpleInfo> {

    public HotAudioAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence infoLine(PostsSimpleInfo post) {
        return null;
    }

    /**
     * The owner's head image; an empty id or "0" means none and shows the default head.
     */
    @Override
    protected void bindImage(ImageView view, PostsSimpleInfo post) {
        if (TextUtils.isEmpty(post.getImg_id()) || post.getImg_id().equals("0")) {
            view.setImageResource(R.drawable.default_head);
        } else {
            loadImage(view, post.getImg_id());
        }
    }
}
