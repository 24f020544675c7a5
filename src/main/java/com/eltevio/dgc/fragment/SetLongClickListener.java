package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.dgc.util.session.UserSession;

import selnotia.fjrl.R;

/**
 * A long press on the settings row tells the network the app is on.
 */
class SetLongClickListener implements View.OnLongClickListener {
    final MeFragment fragment;

    SetLongClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showToast(fragment.getString(R.string.me_network_info, UserSession.getInstance().getNetworkType()));
        return true;
    }
}
