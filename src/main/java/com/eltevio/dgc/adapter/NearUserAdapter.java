package com.eltevio.dgc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltevio.dgc.entity.NearUser;

import java.util.List;

import selnotia.fjrl.R;

/** The nearby page: per user the head, the name, the address and the distance. */
public class NearUserAdapter extends UserRowAdapter<NearUser> {

    public NearUserAdapter(Context context, List<NearUser> users) {
        super(context, users);
    }

    @Override
    void bind(NearUser user, TextView info, TextView extra) {
        info.setText(user.getLoc_addr());
        extra.setText(context.getString(R.string.friends_near_distance, user.getDistance()));
    }
}
