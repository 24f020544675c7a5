package com.eltevio.dgc.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltevio.dgc.adapter.common.PostsFlagAdapter;
import com.eltevio.dgc.entity.ActFlag;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

import java.util.Map;

/**
 * Cells of a channel's waterfall list: post rows whose image is as tall as its proportions ask
 * for at the cell's width.
 */
public class WaterfallPostAdapter extends PostsFlagAdapter<PostsSimpleInfo, ActFlag> {
    /**
     * Set when a cell was bound before its image view had a width, so it kept the layout's height.
     */
    private boolean unsizedCells;

    public WaterfallPostAdapter(Context context) {
        super(context);
    }

    @Override
    protected void sizeImage(ImageView view, Map<String, Integer> size) {
        int width = view.getWidth();
        if (width == 0) {
            unsizedCells = true;
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = width * size.get("h") / size.get("w");
            view.setLayoutParams(params);
        }
    }

    /**
     * The user began to drag the list: its cells are laid out by now, so cells bound before that
     * are bound again to take their images' proportions.
     */
    public void onScrollStart() {
        if (unsizedCells) {
            unsizedCells = false;
            notifyDataSetChanged();
        }
    }
}
