package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.view.View;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.MyCardActivity;

class CardClickListener implements View.OnClickListener {
    final MeFragment fragment;

    CardClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent addIntent;
        // Same null-name rule as the profile button. The card screen gets the uid, user_start=true
        // and pno=4.
        if (fragment.userName == null) {
            addIntent = new Intent(fragment.getActivity(), LoginActivity.class);
            fragment.startActivity(addIntent);
        } else {
            addIntent = new Intent(fragment.getActivity(), MyCardActivity.class);
            addIntent.putExtra("uid", fragment.uid);
            addIntent.putExtra("user_start", true);
            addIntent.putExtra("pno", 4);
            fragment.startActivity(addIntent);
        }
    }
}
