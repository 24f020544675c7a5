package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.dgc.util.session.UserSession;

import selnotia.fjrl.R;

/**
 * A long press on the about row tells this version and the newest one the server reported.
 */
class AboutLongClickListener implements View.OnLongClickListener {
    final MeFragment fragment;

    AboutLongClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        UserSession session = UserSession.getInstance();
        fragment.showToast(fragment.getString(R.string.me_version_info, session.getAppVersion(), session.getRemoteAppVersion()));
        return true;
    }
}
