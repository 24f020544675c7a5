/*
 * Fragment that shows a fixed load-error message: it inflates the fragment_zero layout, puts the
 * text into that layout's tv TextView and returns the layout as its view; onCreate and
 * onViewCreated only call super.
 */
package com.eltevio.dgc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.fjrl.R;
import com.eltevio.dgc.activity.basic.AppBaseFragment;

public class LoadErrorFragment extends AppBaseFragment {

    private LinearLayout rootLayout;

    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_zero, container, false);

        tipText = (TextView) rootLayout.findViewById(R.id.tv);
        tipText.setText("加载出现问题！");
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
