package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.ActsListActivity;

class ActsClickListener implements View.OnClickListener {
    final MeFragment fragment;

    ActsClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // There is no login check, so fragment.uid may be null here.
        Intent addIntent;
        addIntent = new Intent(fragment.getActivity(), ActsListActivity.class);
        addIntent.putExtra("user_id", fragment.uid);
        fragment.startActivity(addIntent);
    }
}
