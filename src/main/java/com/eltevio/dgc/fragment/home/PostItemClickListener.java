package com.eltevio.dgc.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;

import selnotia.fjrl.R;

/**
 * Opens the tapped post's page; header and footer rows hold no post and are passed over.
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    PostItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof PostsSimpleInfo) {
            Intent intent = new Intent(fragment.getActivity(), MoreInfoWebViewActivity.class);
            intent.putExtra("url", ImageUrls.getUrl(fragment.getActivity(), R.string.post_page_url,
                    ((PostsSimpleInfo) item).getPost_id()));
            fragment.startActivity(intent);
        }
    }
}
