/*
 * A recommendation list below the channels that stays hidden until it has rows. setData posts the
 * user id to the recommend URL. On a good reply, show reads the followed ids from the database,
 * adds one row per recommended channel not among them, and becomes visible only if it added a row.
 * Tapping a row saves that channel to the same database and posts a PindaoListEvent. The rows stay
 * until the next successful reply.
 */
package com.eltevio.dgc.widget.custom;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.api.SectionNewsApi;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.util.DrawableUtil;
import com.eltevio.dgc.util.http.ApiCallback;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.util.session.UserSession;
import com.google.gson.Gson;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import selnotia.fjrl.R;

/**
 * Below the channel list: the channels that the server recommends and the user does not follow
 * yet. Tapping one follows it: it is stored after the user's channels and pin_dao_upload is posted.
 */
public class SectionRecommendFootLayout extends LinearLayout {
    private final LinearLayout listLayout;

    public SectionRecommendFootLayout(FragmentActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.section_recommend_foot_layout, this);
        listLayout = (LinearLayout) findViewById(R.id.section_recommend_list_ll);
        // Hidden from the start, so nothing shows before the reply arrives or when every
        // recommendation is already followed.
        setVisibility(GONE);
        refreshSkin();
    }

    /** Asks the server for its recommendations and lists those not stored in db. */
    public void setData(final DbManager db) {
        new ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                SectionNewsApi api = new Gson().fromJson(response.result, SectionNewsApi.class);
                // An empty reply or ret false changes nothing, so the earlier rows and visibility
                // stay.
                if (api != null && api.isRet()) {
                    show(db, api.getList());
                }
            }
        }).request(ImageUrls.getUrl(getContext(), R.string.pindao_recommend_url), true,
                "uid", UserSession.getInstance().getUid());
    }

    private void show(final DbManager db, List<PindaoInfo> recommended) {
        List<String> followed = new ArrayList<String>();
        try {
            for (PindaoInfo info : db.findAll(PindaoInfo.class)) {
                followed.add(info.getId());
            }
        } catch (DbException e) {
            LogUtils.error("channels unreadable", e);
            // On a read failure the old rows remain, because removeAllViews below is never
            // reached.
            return;
        }
        listLayout.removeAllViews();
        for (final PindaoInfo info : recommended) {
            // Matched by id alone, so a followed channel is skipped even when its other fields
            // differ.
            if (followed.contains(info.getId())) {
                continue;
            }
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.section_recommend_item, listLayout, false);
            row.setText(getContext().getString(R.string.oc_section_recommend_item, info.getTitle(), info.getDesc()));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The channel is saved before the event is posted, so a reader of the
                        // database on pin_dao_upload already finds it; a failed save posts
                        // nothing.
                        db.save(info);
                    } catch (DbException e) {
                        LogUtils.error("follow failed", e);
                        return;
                    }
                    EventBus.getDefault().post(new PindaoListEvent("pin_dao_upload"));
                }
            });
            listLayout.addView(row);
        }
        // Set from the rows actually added; e.g. five recommendations that are all followed leave
        // zero children and the foot gone.
        setVisibility(listLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void refreshSkin() {
        setBackgroundColor(DrawableUtil.getColor("oc_section_bg"));
    }
}
