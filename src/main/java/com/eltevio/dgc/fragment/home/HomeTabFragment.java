/*
 * Shows the posts of one home tab, chosen by the home_tab_id argument, in a pull-to-refresh list
 * of twenty rows per page. setupViews picks the adapter type from the tab id. reload picks the
 * endpoint and flag, posts the paging, location and address parameters through HttpRequester, and
 * hands the reply to HomeTabCallback. onRefresh and onLoadMore set page and firstPage before
 * calling reload, and the callback uses and clears firstPage.
 */
package com.eltevio.dgc.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eltevio.dgc.adapter.TabPostsAdapter;
import com.eltevio.dgc.adapter.TabPostsFlagAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.waychel.tools.http.HttpRequester;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.ImageUrls;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.widget.listview.XListView;

import selnotia.fjrl.R;

/**
 * 话说首页的头条,社区,视频标签
 */
public class HomeTabFragment extends BaseFragment implements XListView.XListViewListener {

    /**
     * 分页的每页长度
     */
    private final int pageSize = 20;
    XListView listView;
    /**
     * Starts false, so a reply before any refresh is appended; onRefresh sets it and
     * HomeTabCallback clears it after a successful first page.
     */
    boolean firstPage = false;
    /**
     * Typed as BaseAdapter because it holds a TabPostsAdapter for tabs 0 and -1 and a
     * TabPostsFlagAdapter for any other tab; HomeTabCallback casts it back.
     */
    BaseAdapter adapter;
    /**
     * 分页起始,已经载入到第几页
     */
    int page = 0;

    private String tabId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // tabId stays null when no arguments were given; reload then sends nothing.
            tabId = getArguments().getString("home_tab_id");
        }

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.posts_collection, container, false);
    }

    @Override
    public void setupViews(View view) {
        listView = (XListView) view.findViewById(R.id.posts_collection_lv);
        listView.setPullRefreshEnable(true);
        listView.setDataError(getString(R.string.oc_x_list_view_loading));

        if (tabId.equals("0")) {
            adapter = new TabPostsAdapter(getFragmentContext(), tabId);
        } else if (tabId.equals("-1")) { //社区
            adapter = new TabPostsAdapter(getFragmentContext(), tabId);
        } else {
            adapter = new TabPostsFlagAdapter(getFragmentContext());
        }
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new HomeTabItemClickListener(this));
    }

    @Override
    public void reload() {
        int api_id = 0;
        String flag = "";
        if (!TextUtils.isEmpty(tabId)) {
            if (tabId.equals("0")) {
                api_id = R.string.new_posts_imgs;
                flag = "";
            } else if (tabId.equals("-1")) {
                api_id = R.string.bbs_flag_posts_url;
                flag = "128";//社区
            } else if (tabId.equals("2")) {
                api_id = R.string.new_posts_action2;
            }
            // Only tab ids 0, -1 and 2 map to an endpoint; any other id leaves api_id at 0, and no
            // request is made.
            if (api_id != 0) {
                String ibg_kind = getActivity().getString(R.string.ibg_kind);
                HttpRequester apiClient = new HttpRequester();
                RequestParams params = new RequestParams();
                // begin is the row offset: page 2 with plen 20 starts at row 40. The GPS values
                // and address are read from the shared UserSession at the time of the call.
                params.add("app_kind", ibg_kind, "day", 30, "flag", flag,
                        "gps_lng", UserSession.getInstance().getGpsLng(), "gps_lat", UserSession.getInstance().getGpsLat(), "begin", page * pageSize, "plen", pageSize,
                        "need_imgs", "yes", "addr", UserSession.getInstance().getAddress(), "need_flag", true, "need_whs", "yes");
                String url = ImageUrls.getUrl(getFragmentContext(), api_id);
                apiClient.request(HttpRequest.HttpMethod.POST, url, params, new HomeTabCallback(this));
            }
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        page = 0;
        firstPage = true;
        // Load-more stays off until the refresh reply arrives; HomeTabCallback turns it back on in
        // every outcome.
        listView.setPullLoadEnable(false);
        reload();
    }

    @Override
    public void onLoadMore() {
        // Load-more always appends, also after a refresh that failed.
        page++;
        firstPage = false;
        reload();
    }
}
