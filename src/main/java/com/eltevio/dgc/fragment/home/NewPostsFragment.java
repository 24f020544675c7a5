/*
 * Lists new posts twenty per page, using PostsFlagAdapter so that each row can carry the reply's
 * act_flag. loadPosts sends the paging and filter parameters through ApiRequest to
 * NewPostsCallback, which reads firstPage to replace or append rows and clears it after the first
 * page. setupViews starts the first load at once, with show_loading true.
 */
package com.eltevio.dgc.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltevio.dgc.adapter.common.PostsFlagAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.ActFlag;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.ImageUrls;
import com.waychel.tools.widget.listview.XListView;

import selnotia.fjrl.R;

/**
 * 话说首页(新贴)
 */
public class NewPostsFragment extends BaseFragment implements XListView.XListViewListener {

    XListView listView;

    PostsFlagAdapter<PostsSimpleInfo,ActFlag> adapter;
    /**
     * True for the first request and after each refresh; onLoadMore and NewPostsCallback set it
     * false.
     */
    boolean firstPage = true ;
    /** 分页的每页长度*/
    private final int pageSize = 20;
    /** 分页起始,已经载入到第几页 */
    int page = 0 ;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.posts_collection , container ,false );
    }

    @Override
    public void setupViews(View view) {
        listView = (XListView) view.findViewById(R.id.posts_collection_lv);
        listView.setPullRefreshEnable(true);
        listView.setDataError(getString(R.string.oc_x_list_view_loading));
        adapter = PostsFlagAdapter.create(getActivity());
        listView.setAdapter(adapter);
        // The first load is sent before the listener is attached; the reply still reaches this
        // fragment through NewPostsCallback, not through the listener.
        loadPosts(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new NewPostsItemClickListener(this));
    }

    @Override
    public ListView getListView() {
        return listView ;
    }
    private void loadPosts(boolean show_loading ) {
        String ibg_kind = getActivity().getString(R.string.ibg_kind);
        String url = ImageUrls.getUrl(getFragmentContext() , R.string.new_posts_action2) ;
        ApiRequest apiRequest = new ApiRequest(new NewPostsCallback(this));
        apiRequest.setLoading(getActivity(), show_loading , firstPage);
        // begin is the row offset: page 2 with plen 20 starts at row 40.
        apiRequest.request(url, true, "app_kind" ,ibg_kind ,
                "day" , 30 , "flag" , "" ,"begin", page * pageSize, "plen", pageSize, "need_imgs", "yes",
                "need_flag"  , true ,  "need_whs" , "yes");
    }


    @Override
    public void onRefresh() {
        page = 0 ;
        firstPage = true ;
        // Load-more stays off until onSuccess in NewPostsCallback turns it back on.
        listView.setPullLoadEnable(false);
        loadPosts(false);
    }

    @Override
    public void onLoadMore() {
        page ++ ;
        firstPage = false ;
        loadPosts(false);
    }
}
