/*
 * Lists popular audio items ten at a time, wrapping HotAudioAdapter in a WrapperAdapter before
 * handing it to the list. reload posts the ibg_kind, index and size parameters and gives the reply
 * to HotAudioCallback, which reads firstPage and writes rows into audioAdapter. The fragment is
 * registered with EventBus from onCreate to onDestroy, so a SkinEvent redraws the rows.
 */
package com.eltevio.dgc.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltevio.dgc.adapter.HotAudioAdapter;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.event.SkinEvent;
import com.waychel.tools.http.HttpRequester;
import com.eltevio.dgc.ImageUrls;
import com.waychel.tools.adapter.WrapperAdapter;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest;
import com.waychel.tools.widget.listview.XListView;

import de.greenrobot.event.EventBus;
import selnotia.fjrl.R;

/**
 * 首页热门语音
 */
public class HotAudioFragment extends BaseFragment implements XListView.XListViewListener {

    /**
     * 分页的每页长度
     */
    private final int pageSize = 10;
    XListView listView;
    /**
     * Starts false, so until a refresh a reply is appended; onRefresh sets it, and
     * HotAudioCallback clears it after the first page.
     */
    boolean firstPage = false;
    private WrapperAdapter wrapperAdapter;
    /**
     * Package-private so that HotAudioCallback can set and add rows on it directly rather than
     * through the wrapper.
     */
    HotAudioAdapter audioAdapter;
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
        return inflater.inflate(R.layout.posts_collection, container, false);
    }


    @Override
    public void setupViews(View view) {
        listView = (XListView) view.findViewById(R.id.posts_collection_lv);
        listView.setPullLoadEnable(true);
        listView.setDataError(getString(R.string.oc_x_list_view_loading));
        audioAdapter = new HotAudioAdapter(getFragmentContext());
        wrapperAdapter = new WrapperAdapter(getActivity(), audioAdapter, 2, 0);
        listView.setAdapter(wrapperAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void reload() {
        String ibg_kind = getFragmentContext().getString(R.string.ibg_kind);
        HttpRequester apiClient = new HttpRequester();
        RequestParams params = new RequestParams();
        params.add("ibg_kind", ibg_kind,
                "index", page * pageSize, "size", pageSize);

        String url = ImageUrls.getUrl(getFragmentContext(), R.string.get_hots_audios_url);
        apiClient.request(HttpRequest.HttpMethod.POST, url, params, new HotAudioCallback(this));
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onRefresh() {
        page = 0;
        firstPage = true;
        listView.setPullLoadEnable(false);
        reload();
    }

    @Override
    public void onLoadMore() {
        // firstPage is not touched here, so the reply appends only once firstPage has been
        // cleared.
        page++;
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread; the null check covers an event that arrives
     * before setupViews has created the adapter.
     */
    public void onEventMainThread(SkinEvent event) {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }
}
