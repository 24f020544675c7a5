/*
 * Shows activities for the app's tag in a pull-to-refresh list, requesting ten rows at a time
 * through ApiRequest with an ActsCallback bound to this fragment. setupViews builds the list and
 * asks for the first page. onRefresh and onLoadMore move page and firstPage and then call
 * loadActs. The callback reads firstPage to decide whether the reply replaces or extends the
 * adapter.
 */
package com.eltevio.dgc.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltevio.dgc.adapter.common.BasePostAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.ImageUrls;
import com.waychel.tools.widget.listview.XListView;

import selnotia.fjrl.R;

/**
 * 根据标签显示活动
 */
public class ActsListFragment extends BaseFragment implements XListView.XListViewListener {

    XListView listView;

    BasePostAdapter<PostsSimpleInfo> adapter ;

    /**
     * True until the first load-more; ActsCallback replaces the rows while it is true and appends
     * while it is false.
     */
    boolean firstPage = true ;
    /** 分页的每页长度*/
    private final int pageSize = 10;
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
        adapter = BasePostAdapter.create(getActivity()) ;
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new ActsItemClickListener(this));

        loadActs(true);
    }

    @Override
    public ListView getListView() {
        return listView ;
    }

    private void loadActs(boolean show_loading ) {
        String ibg_kind = getActivity().getString(R.string.ibg_kind);
        String url = ImageUrls.getUrl(getFragmentContext() , R.string.bbs_get_acts_url ) ;
        ApiRequest apiRequest = new ApiRequest(new ActsCallback(this));
        apiRequest.setLoading(getActivity(), show_loading , firstPage);
        // index is the offset of the first row: page 3 with pageSize 10 asks for rows from 30.
        apiRequest.request(url, false, "ibg_kind" ,ibg_kind , "index" , page * pageSize , "size" , pageSize , "need_imgs" , "yes" ,
                        "need_whs" , "yes");
    }

    @Override
    public void onRefresh() {
        page = 0 ;
        firstPage = true ;
        // Load-more stays off until the refresh reply arrives; ActsCallback turns it back on in
        // every outcome.
        listView.setPullLoadEnable(false);
        loadActs(false);
    }

    @Override
    public void onLoadMore() {
        page ++ ;
        firstPage = false ;
        loadActs(false);
    }


}
