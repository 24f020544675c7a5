/*
 * Drives MoreInfoWebViewActivity under Robolectric and checks what its title bar, web view and
 * menu do. Each test first calls open, which builds the activity and keeps it and its two views in
 * fields for the test to read. The web view's shadow feeds page events such as a received title or
 * back history, and records reload and go-back calls for the checks.
 */
package com.eltevio.dgc;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.eltevio.superlink.SuperLinkWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import selnotia.fjrl.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen. */
public class WebPageTest extends ServerTestBase {
    private MoreInfoWebViewActivity a;
    private SuperLinkWebView web;
    private OCTitleLayout bar;

    private void open(String url) {
        Intent i = new Intent(context(), MoreInfoWebViewActivity.class);
        // With a null url the intent carries no url extra, so the activity loads its own default
        // page, which the third test expects to be the server's /more_info.
        a = Robolectric.buildActivity(MoreInfoWebViewActivity.class, url == null ? i : i.putExtra("url", url)).setup().get();
        web = (SuperLinkWebView) a.findViewById(R.id.web_view);
        bar = (OCTitleLayout) a.findViewById(R.id.custom_title_layout);
    }

    @Test
    public void loadsTheGivenPageAndShowsItsTitle() {
        open(server.getUrl() + "/post/1001");
        assertEquals(server.getUrl() + "/post/1001", web.getUrl());
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebChromeClient().onReceivedTitle(web, "外滩的清晨");
        assertTrue(texts(bar).contains("外滩的清晨"));
        assertEquals(View.GONE, bar.getLeftBtn().getVisibility());
        // The back button only turns visible on a title received after setCanGoBack(true); the
        // first title arrived while there was no history, so the button stayed gone.
        shadow.setCanGoBack(true);
        shadow.getWebChromeClient().onReceivedTitle(web, "next");
        assertEquals(View.VISIBLE, bar.getLeftBtn().getVisibility());
        bar.getLeftBtn().performClick();
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void menuDispatchesEachEntry() {
        String url = server.getUrl() + "/post/1002";
        open(url);
        ListView menu = (ListView) a.findViewById(R.id.web_menu_list);
        View layer = a.findViewById(R.id.web_menu_layer);
        // Each of the five entries is tapped once, and every tap must hide the layer again. The
        // checks below then expect one reload, a copied link with its toast, and three started
        // activities in order: a view intent, then two wrapped intents for the shared text and the
        // screenshot file.
        for (int i = 0; i < 5; i++) {
            bar.getRightBtn().performClick();
            assertEquals(View.VISIBLE, layer.getVisibility());
            shadowOf(menu).performItemClick(i);
            assertEquals(View.GONE, layer.getVisibility());
        }
        assertEquals(1, shadowOf(web).getReloadInvocations());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        // The share and screenshot intents come wrapped, so the inner intent is read from
        // EXTRA_INTENT before its extras are checked.
        Intent share = (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        Intent shot = (Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The screenshot file must exist and be non-empty, so the capture has to be written before
        // the intent starts.
        assertTrue(new File(((Uri) shot.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void noUrlShowsMoreInfoTouchClosesMenuLongPressFlipsCore() {
        open(null);
        assertEquals(server.getUrl() + "/more_info", web.getUrl());
        bar.getRightBtn().performClick();
        View layer = a.findViewById(R.id.web_menu_layer);
        long t = SystemClock.uptimeMillis();
        // A single down event on the open layer must close the menu.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, layer.getVisibility());
        // A long press on the title bar must leave the static coreFlag true and show a toast with
        // its value; being static, the flag outlives this activity.
        bar.performLongClick();
        assertTrue(SuperLinkWebView.coreFlag);
        assertEquals("Sys Core - true", ShadowToast.getTextOfLatestToast());
    }
}
