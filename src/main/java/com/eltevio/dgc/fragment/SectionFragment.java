/*
 * Channel list screen: an XListView with a head layout, a foot layout and a recommend footer,
 * filled by SectionChannelAdapter from the local database of the current uid. reload reads all
 * PindaoInfo rows into the adapter and sets dbHelper; updateDb, deleteFromDb and saveList write
 * through that same dbHelper, so reload must run before them. EventBus delivers channel events
 * that trigger reload, skin events that restyle each part, and DynamicInfoEvent, which refreshes
 * the header and, while the fragment is visible, asks the server for channel updates that
 * SectionNewsCallback handles.
 */
package com.eltevio.dgc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import selnotia.fjrl.R;
import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.adapter.SectionChannelAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.event.DynamicInfoEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.entity.event.SkinEvent;
import com.eltevio.dgc.util.DbUtil;
import com.waychel.tools.http.HttpRequester;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.SectionFootLayout;
import com.eltevio.dgc.widget.custom.SectionHeadLayout;
import com.eltevio.dgc.widget.custom.SectionRecommendFootLayout;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.widget.listview.XListView;

import java.util.List;

import de.greenrobot.event.EventBus;

public class SectionFragment extends BaseFragment {

    private XListView listView;

    private SectionFootLayout footLayout;

    private SectionHeadLayout headLayout;

    private SectionRecommendFootLayout recommendFoot;

    /**
     * Package-private so SectionNewsCallback and SectionScrollListener can reach it; set in
     * setupViews.
     */
    SectionChannelAdapter adapter;

    private DbManager dbHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_section, container, false);
    }

    @Override
    public void setupViews(View view) {
        listView = (XListView) view.findViewById(R.id.section_list_view);
        // Pull-to-load and pull-to-refresh are turned off and setEnableScroll(false) is set, so
        // the list is refreshed only through events.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setEnableScroll(false);
        headLayout = new SectionHeadLayout(getActivity());
        listView.addHeaderView(headLayout);
        footLayout = new SectionFootLayout(getActivity());
        listView.addFooterView(footLayout);
        adapter = new SectionChannelAdapter(this, getActivity(), footLayout);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new SectionScrollListener(this));
    }

    @Override
    public void reload() {
        // The database is chosen per uid, so after a login change reload must run again to read
        // the right user's channels.
        dbHelper = DbUtil.getDbHelper(getFragmentContext(), UserSession.getInstance().getUid());
        try {
            adapter.setPindaoList(dbHelper.findAll(PindaoInfo.class));
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The recommend footer is added only once. getActivity() can be null when reload runs
        // off a late event.
        if ((recommendFoot == null) &&
                (getActivity() != null)) {
            recommendFoot = new SectionRecommendFootLayout(getActivity());
            listView.addFooterView(recommendFoot);
        }
        // setData receives the current dbHelper, so after a uid change the footer reads from the
        // new database.
        if (recommendFoot != null) {
            recommendFoot.setData(dbHelper);
        }

    }

    @Override
    public ListView getListView() {
        return listView;
    }


    private void loadPindaoList() {

        // Requests channel updates only when the adapter already lists channels;
        // SectionNewsCallback keys the reply by kind id.
        if ((adapter != null) && (adapter.getCount() > 0)) {
            /**
             * <p>
             * 添加频道通知请求
             */

            HttpRequester apiClient = new HttpRequester();
            RequestParams requestParams = new RequestParams();
            requestParams.add("uid", UserSession.getInstance().getUid());
            String url = ImageUrls.getUrl(getFragmentContext(), R.string.pindao_news_user_pindaolist2_url);
            SectionNewsCallback callback = new SectionNewsCallback(this);
            apiClient.request(HttpRequest.HttpMethod.POST, url, requestParams, callback);
        } else {
            LogUtils.debug("sectionAdapter.getCount():" + adapter.getCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the pin_dao_load and pin_dao_upload actions trigger a reload; pin_dao_refresh, which
     * logout and background taps post, is ignored here.
     */
    public void onEventMainThread(PindaoListEvent event) {
        if (event.action.equals("pin_dao_load")
                || event.action.equals("pin_dao_upload")) {
            reload();
        }
    }

    /**
     * Each part is null-checked because registration spans onCreate to onDestroy, so skin events
     * can arrive before setupViews or after the view is gone.
     */
    public void onEventMainThread(SkinEvent skinEvent) {

        if (footLayout != null) {
            footLayout.refreshSkin();

        }
        if (headLayout != null) {
            headLayout.refreshSkin();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (recommendFoot != null) {
            recommendFoot.refreshSkin();
        }
    }

    /**
     * <p>
     * 更新数据库中的频道信息
     */
    public void updateDb(PindaoInfo pindao) {
        try {
            LogUtils.debug("update db--:----");
            // Only the listed columns are written; the row's other columns keep their stored
            // values.
            dbHelper.update(pindao, "kind", "img_id", "desc", "user_num", "post_num",
                    "cur_post_num", "title", "can_post");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteFromDb(PindaoInfo pindao) {

        try {
            dbHelper.delete(pindao);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the table: all rows are deleted first and the given list is then saved, so an empty
     * list leaves no channels.
     */
    public void saveList(List<PindaoInfo> pindaoList) {
        try {
            dbHelper.deleteAll(PindaoInfo.class);
            dbHelper.saveAll(pindaoList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 接收广播消息
     */
    public void onEventMainThread(DynamicInfoEvent dynamicInfoEvent) {
        LogUtils.debug("--SectionFragment 接收广播消息--");

        if (headLayout != null) {
            headLayout.refreshInfo();
        }

        // The network request runs only while the fragment is attached and visible to the user;
        // the header refresh above runs in every case.
        if (isAdded() && getUserVisibleHint()) {
            loadPindaoList();
        }
    }
}
