/*
 * Acts on a tap in WebViewFragment's menu list. The menu is hidden first, then the tapped item's
 * name is compared with the resource strings for refresh, screenshot share, copy link, share and
 * open link; a name matching none does nothing. Every action except refresh uses the current URL
 * passed through UrlHelper.resolveUrl, and the share actions also send the web view's title.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.util.share.ShareHelper;
import com.eltevio.superlink.UrlHelper;
import com.waychel.tools.util.ClipboardUtil;

import selnotia.fjrl.R;

class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final WebViewFragment owner;

    MenuItemClickListener(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.hideMenu();
        ItemEntity item = (ItemEntity) parent.getAdapter().getItem(position);
        if(item.getItemName().equals(owner.getResources().getString(R.string.oc_title_refresh)))
            owner.refreshPage();
        else
            if(item.getItemName().equals(owner.getResources().getString(R.string.oc_title_screen_shot_share))) {
            // The screenshot is taken first and its file path is passed as the shared image; the
            // plain share below passes null there instead.
            String screenshotPath = owner.takeScreenshot().getAbsolutePath();
            ShareHelper.share(owner.getActivity(), owner.webView.getTitle(), UrlHelper.resolveUrl(owner.getCurrentUrl()), null, null, false, true, screenshotPath);
        } else if(item.getItemName().equals(owner.getResources().getString(R.string.oc_title_copy_url))) {
                ClipboardUtil.copy(UrlHelper.resolveUrl(owner.getCurrentUrl()), owner.getActivity());
                Toast.makeText(owner.getActivity(), owner.getString(R.string.oc_title_copy_url_success_toast), Toast.LENGTH_SHORT).show();
            } else if(item.getItemName().equals(owner.getResources().getString(R.string.oc_me_share))) {
                ShareHelper.share(owner.getActivity(), owner.webView.getTitle(), UrlHelper.resolveUrl(owner.getCurrentUrl()), null, null, false, true, null);
            } else if(item.getItemName().equals(owner.getResources().getString(R.string.oc_title_open_url))) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Hands the URL to whichever activity handles ACTION_VIEW for it.
                intent.setData(Uri.parse(UrlHelper.resolveUrl(owner.getCurrentUrl())));
                owner.startActivity(intent);
            }
    }
}
