/*
 * Calls the home list callbacks directly on fragments hosted in a bare FragmentActivity, outside
 * MainActivity. The tests check how a ret false reply, a request failure and an unreadable body
 * show, and that a refresh restarts paging. host adds a fragment to a new activity and runs the
 * transaction at once, so the fragment's views exist before a callback writes to them. reply wraps
 * a body string in a ResponseInfo.
 */
package com.eltevio.dgc.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.eltevio.dgc.ServerTestBase;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.widget.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The branches of the home lists' reply handling: ret false, failures, unreadable replies, and a
 * refresh replacing the pages.
 */
public class HomeCallbacksTest extends ServerTestBase {

    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    static ResponseInfo<String> reply(String body) {
        return new ResponseInfo<String>(body);
    }

    /** Taps the footer of the list, which starts a load-more. */
    static void startLoadMore(XListView list) {
        // Enabling pull-load makes the last adapter row the footer. Clicking that row's first
        // child starts a load-more, so the callbacks below act as replies to it.
        list.setPullLoadEnable(true);
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    @Test
    public void retFalseShowsTheServersMessageAndAFailureItsOwn() throws Exception {
        HotFragment hot = host(new HotFragment());
        new HotCallback(hot).onSuccess(reply("{\"ret\":false,\"msg\":\"维护中\"}"));
        assertEquals("维护中", footer(hot.listView).get(0));
        // A failure shows the message passed to onFailure in the footer, in place of the server's.
        new HotCallback(hot).onFailure(new RequestError("HTTP 500", null), "HTTP 500");
        assertEquals("HTTP 500", footer(hot.listView).get(0));
    }

    @Test
    public void unreadableRepliesToastOrShowAFixedError() throws Exception {
        HotFragment hot = host(new HotFragment());
        startLoadMore(hot.listView);
        new HotCallback(hot).onSuccess(reply("<html>"));
        // An unreadable hot reply shows a toast and resets the footer to its tap-to-load text. The
        // tab list below instead writes a fixed error into the footer.
        assertEquals("hots:数据解析出错", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("点击加载更多"), footer(hot.listView));
        // An empty reply reads as an unreadable one.
        new HotCallback(hot).onSuccess(reply(""));
        ActsListFragment acts = host(new ActsListFragment());
        startLoadMore(acts.listView);
        new ActsCallback(acts).onSuccess(reply(""));
        assertEquals(Arrays.asList("点击加载更多"), footer(acts.listView));

        // HomeTabFragment needs the home_tab_id argument before it is hosted.
        HomeTabFragment tab = new HomeTabFragment();
        Bundle args = new Bundle();
        args.putString("home_tab_id", "0");
        tab.setArguments(args);
        host(tab);
        new HomeTabCallback(tab).onSuccess(reply("<html>"));
        assertEquals("服务器返回数据有误,无法解析", footer(tab.listView).get(0));
    }

    @Test
    public void refreshReplacesThePagesFromOffsetZero() throws Exception {
        NewPostsFragment posts = host(new NewPostsFragment());
        waitFor(hasRows(posts.listView, 20));
        String first = firstId(posts.listView);
        posts.onLoadMore();
        waitFor(hasRows(posts.listView, 32));
        // With two pages holding 32 rows, a refresh must drop back to 20 rows that start with the
        // same post, and reset page to 0.
        posts.onRefresh();
        waitFor(hasRows(posts.listView, 20));
        assertEquals(first, firstId(posts.listView));
        assertEquals(0, posts.page);
    }
}
