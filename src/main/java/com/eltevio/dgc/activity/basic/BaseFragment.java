package com.eltevio.dgc.activity.basic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A fragment showing a list: its view is made by createView, set up by setupViews, then filled by
 * reload.
 */
public abstract class BaseFragment extends AppBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        setupViews(view);
        reload();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract ListView getListView();

    public void setupViews(View view) {
    }

    public void reload() {
    }

    public void scrollToTop() {
        if (getListView() != null) {
            getListView().setSelection(0);
        }
    }
}
