/*
 * Shows the given user's activities in pages of PAGE_SIZE. Pull to refresh reloads the first page,
 * and load more asks for the page after the rows held. Gson reads each reply into a BaseListApi,
 * and its rows go into the list the adapter shows. ret false with isNot_have ends paging, and
 * other failures show an error on the list.
 */
package com.eltevio.dgc.activity;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.adapter.ActsAdapter;
import com.eltevio.dgc.entity.ActsInfo;
import com.eltevio.dgc.entity.api.BaseListApi;
import com.eltevio.dgc.util.http.ApiCallback;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import selnotia.fjrl.R;

/**
 * The activities of the user given as the extra "user_id", a page at a time; each row can be
 * deleted.
 */
public class ActsListActivity extends BaseFragmentActivity {
    /**
     * The page size also decides whether load more stays on, because only a full page can have
     * more after it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * This list is shared with the adapter, so every change is followed by notifyDataSetChanged.
     */
    private final List<ActsInfo> acts = new ArrayList<ActsInfo>();
    private ActsAdapter adapter;
    private XListView listView;

    @Override
    protected void bindLayout() {
        setContentView(R.layout.acts_list_activity);
    }

    @Override
    protected void initViews() {
        ((OCTitleLayout) findViewById(R.id.custom_title_layout)).setTitleText(getString(R.string.me_row_acts));
        listView = (XListView) findViewById(R.id.acts_list_view);
        adapter = new ActsAdapter(this, acts);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                load(true);
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
    }

    @Override
    protected void initData() {
        load(true);
    }

    /** Loads the first page (replacing the rows) or the page after the rows shown. */
    private void load(final boolean first) {
        ApiRequest request = new ApiRequest(new ApiCallback() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseListApi<ActsInfo> reply = new Gson().fromJson(responseInfo.result,
                        new TypeToken<BaseListApi<ActsInfo>>() { }.getType());
                // An empty body reads as null and is handled like a failed request, with the JSON
                // error text.
                if (reply == null) {
                    onFailure(null, getString(R.string.oc_json_error));
                    return;
                }
                // Rows are cleared only once a reply has arrived, so old rows stay shown while a
                // refresh runs and after a failed one.
                if (first) {
                    acts.clear();
                }
                listView.stopLoading();
                if (reply.isRet()) {
                    acts.addAll(reply.getList());
                    // A full page of 10 rows keeps load more on. A page of 7 turns it off.
                    listView.setPullLoadEnable(reply.getList().size() == PAGE_SIZE);
                } else if (reply.isNot_have()) {
                    listView.setPullLoadEnable(false);
                    listView.showNoMoreData();
                } else {
                    listView.setDataError(reply.getMsg());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(RequestError error, String msg) {
                super.onFailure(error, msg);
                listView.stopLoading();
                listView.setDataError(msg);
            }
        });
        request.setLoading(this, true, first);
        // begin is the offset of the first row asked for. With 20 rows held, load more asks for
        // begin 20 and plen 10, while a refresh always asks for begin 0.
        request.request(ImageUrls.getUrl(this, R.string.bbs_get_acts_url), true,
                "uid", getIntent().getStringExtra("user_id"), "begin", first ? 0 : acts.size(), "plen", PAGE_SIZE);
    }
}
