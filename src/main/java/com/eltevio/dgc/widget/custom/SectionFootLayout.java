/*
 * A list foot inflated from a layout into this LinearLayout: its owner shows or hides the hint
 * through setEmpty, and refreshSkin repaints the background with the current skin colour.
 */
package com.eltevio.dgc.widget.custom;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.util.DrawableUtil;

import selnotia.fjrl.R;

/**
 * The foot of the channel list: a hint shown while the user follows no channel.
 */
public class SectionFootLayout extends LinearLayout {
    private final TextView emptyText;

    public SectionFootLayout(FragmentActivity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.section_foot_layout, this);
        emptyText = (TextView) findViewById(R.id.section_foot_empty_tv);
        // Painted at once, so the foot has the skin colour before any later refreshSkin call.
        refreshSkin();
    }

    public void setEmpty(boolean empty) {
        emptyText.setVisibility(empty ? VISIBLE : GONE);
    }

    public void refreshSkin() {
        setBackgroundColor(DrawableUtil.getColor("oc_section_bg"));
    }
}
