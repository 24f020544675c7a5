/*
 * Turns a tapped row into its post's page: the row's PostsSimpleInfo gives the post id, which
 * fills the post_page_url string, and MoreInfoWebViewActivity opens that URL as its "url" extra.
 */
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
 * Opens the tapped post's page. The list's header and footer are not selectable, so every tapped
 * row is a post.
 */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment fragment;

    PostItemClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts header rows in the position, so no offset is needed; the cast
        // assumes the adapter's rows hold PostsSimpleInfo.
        PostsSimpleInfo item = (PostsSimpleInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(fragment.getActivity(), MoreInfoWebViewActivity.class);
        intent.putExtra("url", ImageUrls.getUrl(fragment.getActivity(), R.string.post_page_url,
                item.getPost_id()));
        fragment.startActivity(intent);
    }
}
