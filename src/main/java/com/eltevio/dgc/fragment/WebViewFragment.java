package com.eltevio.dgc.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.activity.basic.AppBaseFragment;
import com.eltevio.dgc.adapter.ItemListAdapter;
import com.eltevio.dgc.entity.ItemEntity;
import com.eltevio.dgc.util.PathUtil;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.eltevio.superlink.SuperLinkWebView;
import com.eltevio.superlink.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selnotia.fjrl.R;

/**
 * A web page under a title bar that shows the page's title, a back button while the page can go
 * back, and an overflow menu (refresh, screenshot share, copy URL, share, open in browser). The
 * page is the activity's "url" extra, else the more-info page.
 */
public class WebViewFragment extends AppBaseFragment {

    /** Told each page title; the hosting activity gets it when it implements this. */
    public interface OnWebTitleListener {
        void onWebTitle(String title);
    }

    SuperLinkWebView webView;
    OCTitleLayout titleBar;
    OnWebTitleListener titleListener;
    /** The menu list, which takes the input focus while the menu shows. */
    View inputView;
    private View menuLayer;
    private String url;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        titleListener = activity instanceof OnWebTitleListener ? (OnWebTitleListener) activity : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_view_fragment, container, false);
        titleBar = (OCTitleLayout) root.findViewById(R.id.custom_title_layout);
        titleBar.getLeftBtn().setVisibility(View.GONE);
        titleBar.getRightBtn().setText(R.string.me_web_menu);
        titleBar.getRightBtn().setVisibility(View.VISIBLE);
        titleBar.getRightBtn().setOnClickListener(new ToggleClickListener(this));
        titleBar.setOnLongClickListener(new CoreToggleListener(this));

        List<ItemEntity> items = new ArrayList<ItemEntity>();
        for (int nameRes : new int[]{R.string.oc_title_refresh, R.string.oc_title_screen_shot_share,
                R.string.oc_title_copy_url, R.string.oc_me_share, R.string.oc_title_open_url}) {
            ItemEntity item = new ItemEntity();
            item.setItemName(getString(nameRes));
            items.add(item);
        }
        ListView menu = (ListView) root.findViewById(R.id.web_menu_list);
        menu.setAdapter(new ItemListAdapter(getActivity(), items));
        menu.setOnItemClickListener(new MenuItemClickListener(this));
        inputView = menu;
        menuLayer = root.findViewById(R.id.web_menu_layer);
        menuLayer.setOnTouchListener(new WebTouchListener(this));

        webView = (SuperLinkWebView) root.findViewById(R.id.web_view);
        webView.setOnTitleListener(new WebTitleListener(this));
        url = getActivity().getIntent().getStringExtra("url");
        if (url == null) {
            url = ImageUrls.getUrl(getActivity(), R.string.more_info_url);
        }
        webView.loadUrl(UrlHelper.resolveUrl(url));
        return root;
    }

    boolean isMenuShowing() {
        return menuLayer.getVisibility() == View.VISIBLE;
    }

    void hideMenu() {
        menuLayer.setVisibility(View.GONE);
    }

    /** Opens the menu with the given entry selected. */
    void showMenu(int position) {
        menuLayer.setVisibility(View.VISIBLE);
        inputView.setFocusable(true);
        inputView.requestFocus();
        ((ListView) inputView).setSelection(position);
    }

    void refreshPage() {
        webView.reload();
        webView.post(new RefreshRunnable(this));
    }

    /** The page as it shows now, written to a PNG file among the app's temporary files. */
    File takeScreenshot() {
        // A web view not laid out yet (under Robolectric: never) is 0x0, which createBitmap refuses.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()),
                Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        File dir = PathUtil.getCacheDir();
        dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException("screenshot not written: " + file, e);
        }
        return file;
    }

    /** The page shown now; the requested one until it has started loading. */
    String getCurrentUrl() {
        return webView.getUrl() != null ? webView.getUrl() : url;
    }

    /** Back inside the page: closes the menu, else goes to the previous page; false when neither. */
    public boolean goBack() {
        if (isMenuShowing()) {
            hideMenu();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            return false;
        }
        return true;
    }
}
