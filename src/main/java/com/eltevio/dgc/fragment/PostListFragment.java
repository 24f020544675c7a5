/*
 * Shows one kind's posts in a waterfall list, ten per request. setupViews loads page 0 at once;
 * pull-to-refresh starts again from page 0 and load-more asks for the next page. PostListCallback
 * applies each reply using the pageIndex and isRefresh fields shared with this fragment.
 * openPicPost starts a picture post for the same kind once a user is logged in.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.PicPostActivity;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.adapter.WaterfallPostAdapter;
import com.eltevio.dgc.util.http.ApiCallback;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.widget.listview.XMultiListView;

import selnotia.fjrl.R;

public class PostListFragment extends BaseFragment implements XMultiListView.XListViewListener {

    WaterfallPostAdapter adapter;
    XMultiListView listView;
    /**
     * Posts per request; multiplied by pageIndex it gives the begin offset.
     */
    private final int pageSize = 10;
    int pageIndex = 0;
    String kindId;
    /**
     * Tells the callback whether a reply replaces the list (true) or is appended (false);
     * onRefresh and onLoadMore set it.
     */
    boolean isRefresh =true;

    public static PostListFragment newInstance(String id) {
        PostListFragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        // The id is stored as text, so a null id becomes the string null.
        bundle.putString("kind_id",""+id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.water_fall_flow_layout,container,false);
    }

    @Override
    public void setupViews(View view) {
        listView = (XMultiListView) view.findViewById(R.id.x_multi_list_view);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until the first reply turns it on.
        listView.setPullLoadEnable(false);
        adapter = new WaterfallPostAdapter(getAppContext());
        listView.setAdapter(adapter);
        // Only this first load shows the full loading dialog; refresh and load-more pass false.
        loadPosts(true);
        listView.setXListViewListener(this);

        listView.setOnScrollListener(new PostListScrollListener(this));

    }

    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public void scrollToTop() {
        if(getUserVisibleHint() && listView != null) {
            listView.setSelection(0);
            listView.scrollToItem(0);
        }
    }

    private void loadPosts(boolean showFullDialog){

        // kind_id is read again on every load, and openPicPost relies on the kindId left here.
        kindId = getArguments().getString("kind_id");

        if(TextUtils.isEmpty(kindId)||kindId.equals("")) {
            listView.setDataError("频道Id存在问题");
            return;
        }

        String url = ImageUrls.getUrl(getAppContext(), R.string.img_bbs_posts);
        ApiRequest apiRequest = new ApiRequest(createCallback());
        apiRequest.setLoading(getActivity(), showFullDialog, isRefresh);
        // begin is pageIndex times pageSize, so page 2 asks for ten posts starting at offset 20.
        apiRequest.request(url, true,
                new Object[] { "id", kindId,
                        "begin", pageIndex * pageSize,
                        "plen", pageSize,
                        "need_imgs", "yes", "need_flag", true,"need_whs","yes" });
    }

    /**
     * The handler of this list's replies.
     */
    ApiCallback createCallback() {
        return new PostListCallback(this);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        isRefresh = true;
        // Load-more is off while a refresh is running, and the reply turns it back on.
        listView.setPullLoadEnable(false);
        loadPosts(false);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request; the callback steps it back if it fails.
        pageIndex ++;
        isRefresh = false;
        loadPosts(false);
    }

    public void openPicPost(){

        // Only loadPosts sets kindId, so before the first load it is null and this path shows the
        // error.
        if(TextUtils.isEmpty(kindId)||kindId.equals("")) {
            if(listView!=null) listView.setDataError("频道Id存在问题");
            return ;
        }

        // Without a logged-in user, the login screen opens and no post is started.
        if (UserSession.getInstance().getUser() == null) {
            showToast("请先登录");
            startActivity(new Intent(getActivity(),LoginActivity.class));
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(),PicPostActivity.class);
        intent.putExtra("kind_id",kindId);
        intent.putExtra("activity_action",2);
        startActivity(intent);
    }
}
