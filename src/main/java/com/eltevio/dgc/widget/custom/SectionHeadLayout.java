package com.eltevio.dgc.widget.custom;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.util.DrawableUtil;
import com.selnotia.fjrl.NewsNotifyCenter;

import org.json.JSONObject;

import selnotia.fjrl.R;

/**
 * The head of the channel list: its title and how many followed channels have new posts today,
 * read from the notify center's cached user status (pd_new).
 */
public class SectionHeadLayout extends LinearLayout {
    private final TextView newsText;

    public SectionHeadLayout(FragmentActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.section_head_layout, this);
        newsText = (TextView) findViewById(R.id.section_head_news_tv);
        refreshSkin();
        refreshInfo();
    }

    public void refreshSkin() {
        setBackgroundColor(DrawableUtil.getColor("oc_section_head_bg"));
    }

    public void refreshInfo() {
        JSONObject status = NewsNotifyCenter.loadCachedStatus(getContext());
        int news = status == null ? 0 : status.optInt("pd_new");
        newsText.setText(news > 0 ? getContext().getString(R.string.oc_section_head_news, news)
                : getContext().getString(R.string.oc_section_head_no_news));
    }
}
