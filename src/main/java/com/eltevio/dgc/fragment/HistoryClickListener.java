package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.PersonalMainActivity;

/**
 * The history row: the user's own page, which holds what the user did; login when signed out.
 */
class HistoryClickListener implements View.OnClickListener {
    final MeFragment fragment;

    HistoryClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (fragment.userName == null) {
            intent = new Intent(fragment.getActivity(), LoginActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), PersonalMainActivity.class);
            intent.putExtra("user_id", fragment.uid);
        }
        fragment.startActivity(intent);
    }
}
