/*
 * Click handler held by MeFragment that opens ActsListActivity for the fragment's current uid,
 * passed as the "user_id" extra; uid is read when the click happens, not when the listener is
 * built.
 */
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
        Intent intent;
        intent = new Intent(fragment.getActivity(), ActsListActivity.class);
        intent.putExtra("user_id", fragment.uid);
        fragment.startActivity(intent);
    }
}
