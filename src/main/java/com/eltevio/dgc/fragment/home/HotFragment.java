/*
 * Builds the home hot page: a list of hot posts with an image slideshow as its header. The header
 * is added at zero height and grows only when HomeImgsCallback hands showImgs a non-empty list.
 * The posts come ten per page through HotCallback, which reads firstPage. reload and onRefresh
 * fetch both the slideshow and the first page, onLoadMore fetches only the next page of posts, and
 * a login status event from EventBus reloads the posts from the start.
 */
package com.eltevio.dgc.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltevio.dgc.adapter.common.PostsFlagAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.ActFlag;
import com.eltevio.dgc.entity.MainImgsInfo;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.widget.pager.ImgScrollLayout;
import com.waychel.tools.util.LogUtils;
import com.waychel.tools.widget.listview.XListView;

import de.greenrobot.event.EventBus;
import selnotia.fjrl.R;
import selnotia.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话说首页(热播)
 */
public class HotFragment extends BaseFragment implements XListView.XListViewListener {
    /**
     * 分页的每页长度
     */
    private final int pageSize = 10;
    XListView listView;
    /**
     * True while the next reply should replace the rows; only onLoadMore clears it, and
     * HotCallback only reads it.
     */
    boolean firstPage = true;
    PostsFlagAdapter<PostsSimpleInfo, ActFlag> adapter;
    /**
     * 分页起始,已经载入到第几页
     */
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_hot, container, false);
    }

    private View headerView;
    private int headerHeight;
    private ImgScrollLayout imgScroll;

    @Override
    public void setupViews(View view) {
        listView = (XListView) view.findViewById(R.id.x_list_view);
        //图片轮播
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_hot_imgscroll, null);
        imgScroll = (ImgScrollLayout) headerView.findViewById(R.id.img_scroll_layout);
        // The slideshow's height is a third of the screen width plus 30: a screen 1080 pixels wide
        // gives 390.
        headerHeight = ScreenUtils.getScreenWidth(getActivity()) / 3 + 30;
        // Zero height hides the header until showImgs receives images.
        imgScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
        listView.addHeaderView(headerView);

        adapter = PostsFlagAdapter.create(getActivity());
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setDataError(getString(R.string.oc_x_list_view_loading));
        listView.setXListViewListener(this);
    }

    @Override
    public void reload() {
        // Both requests pass show_loading true, unlike onRefresh, and each builds its own
        // ApiRequest with its own callback.
        loadHotPosts(true);
        loadRecommendPosts(true);
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    private void loadHotPosts(boolean show_loading) {
        String url = ImageUrls.getUrl(getFragmentContext(), R.string.get_hots_url);
        ApiRequest apiRequest = new ApiRequest(new HotCallback(this));
        apiRequest.setLoading(getActivity(), show_loading, firstPage);
        // index is the row offset: page 2 with size 10 asks for rows from 20.
        apiRequest.request(url, false, "ibg_kind", getFragmentContext().getString(R.string.ibg_kind), "need_img", true,
                "need_imgs", true, "need_whs", "yes", "index", page * pageSize, "size", pageSize);
    }

    @Override
    public void onResume() {
        // adapter is set in setupViews after imgScroll, so a non-null adapter means the slideshow
        // exists and can be started.
        if (adapter != null) {
            imgScroll.startScroll();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Same guard as in onResume; the slideshow stops scrolling while the fragment is stopped.
        if (adapter != null) {
            imgScroll.stopScroll();
        }
        super.onStop();
    }

    private void loadRecommendPosts(boolean show_loading) {
        String url = ImageUrls.getUrl(getFragmentContext(), R.string.huashuo_main_tj_post_url);
        ApiRequest apiRequest = new ApiRequest(new HomeImgsCallback(this));
        apiRequest.setLoading(getActivity(), show_loading, firstPage);
        apiRequest.request(url, false, "s_ibg_kind", getFragmentContext().getString(R.string.ibg_kind));
    }

    void showImgs(List<MainImgsInfo> imgs) {
        try {
            // A null or empty list collapses the header to zero height.
            if (null == imgs || imgs.size() == 0) {
                imgScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
            } else {
                imgScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, headerHeight));
                List<String> imgs_id = new ArrayList<String>();
                List<String> titles = new ArrayList<String>();

                for (int i = 0; i < imgs.size(); ++i) {
                    // Titles and image ids are kept in the same order as imgs; a null subject
                    // becomes the text null.
                    titles.add("" + imgs.get(i).getSubject());
                    imgs_id.add(imgs.get(i).getImg_id());
                }

                if (imgs.size() > 0)
                    imgScroll.setImages(imgs, titles, imgs_id);
            }
        } catch (Exception e) {
            // Any error while filling the header is logged and not rethrown.
            LogUtils.error(e.getMessage(), e);
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        firstPage = true;
        listView.setPullLoadEnable(false);
        // A refresh reloads the slideshow too, while onLoadMore below fetches only posts.
        loadRecommendPosts(false);
        loadHotPosts(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        firstPage = false;
        loadHotPosts(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginStatusEvent event) {
        //界面没有创建完成返回
        if (!isAdded() || isDetached()) {
            return;
        }
        // Reloads the list from its first page.
        page = 0;
        firstPage = true;
        // Unlike onRefresh, this leaves load-more enabled and does not refresh the slideshow.
        loadHotPosts(true);
    }
}
