package com.eltevio.dgc.adapter;

import android.content.Context;

import com.eltevio.dgc.adapter.common.PostsFlagAdapter;
import com.eltevio.dgc.entity.ActFlag;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

/**
 * Post rows with flag names for the home tabs other than "0" and "-1".
 */
public class TabPostsFlagAdapter extends PostsFlagAdapter<PostsSimpleInfo, ActFlag> {

    public TabPostsFlagAdapter(Context context) {
        super(context);
    }
}
