/*
 * Fixes the build order of an activity: layout, then views, then data.
 */
package com.eltevio.dgc.activity.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * An activity built in three steps: its layout, its views, then its data.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first so findViewById in initViews finds its views. initData comes last
        // so loaded data can fill views that already exist.
        bindLayout();
        initViews();
        initData();
    }

    protected abstract void bindLayout();

    protected abstract void initViews();

    protected abstract void initData();

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
