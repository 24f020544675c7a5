/*
 * Tests HomeFragment as it runs inside MainActivity. The tests cover the tab strip built from
 * built-in tabs and the server's navigation, its copy in tabDb, reordering through the popup, tab
 * selection, and each tab's list paging. launch builds a fresh MainActivity and takes its first
 * fragment as home, and waitForNavigation then waits until the strip shows all nine names. openTab
 * combines both, selects a flag and waits until the current pager page's list holds the given
 * rows, and loadMore calls a tab's load-more and waits for the new row count. The last test hosts
 * a fragment in a bare FragmentActivity instead.
 */
package com.eltevio.dgc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;

import com.eltevio.dgc.MainActivity;
import com.eltevio.dgc.ServerTestBase;
import com.eltevio.dgc.activity.MoreInfoWebViewActivity;
import com.eltevio.dgc.activity.basic.BaseFragment;
import com.eltevio.dgc.adapter.HomePagerAdapter;
import com.eltevio.dgc.adapter.common.BasePostAdapter;
import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.entity.event.SkinEvent;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.widget.draggridview.DragGridView;
import com.waychel.tools.widget.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import selnotia.fjrl.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as MainActivity shows it, against the backend stand-in.
 */
public class HomeTest extends ServerTestBase {
    /**
     * These are the nine names in strip order once the navigation has loaded. The first five are
     * the built-in tabs, which are all that show when the server cannot be reached.
     */
    static final List<String> NAVIGATION = Arrays.asList("热门", "最新", "语音", "头条", "活动", "摄影", "美食", "旅行", "宠物");

    MainActivity activity;
    HomeFragment home;

    void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes HomeFragment is the fragment at index 0 of the support fragment manager's list.
        home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    void waitForNavigation() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabNames().size() == NAVIGATION.size();
            }
        });
    }

    List<String> tabNames() {
        return texts(activity.findViewById(R.id.scrolling_tabs));
    }

    List<String> storedFlags() throws Exception {
        List<String> flags = new ArrayList<String>();
        // Flags are listed in the order findAll returns the rows, and the tests compare that order
        // as the stored tab order.
        for (ScrollTabsEntity tab : home.tabDb.findAll(ScrollTabsEntity.class)) {
            flags.add(tab.getFlag());
        }
        return flags;
    }

    ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewpager);
    }

    /** Shows the tab of the flag, after the navigation, and waits until its list holds count rows. */
    BaseFragment openTab(String flag, final int count) throws Exception {
        launch();
        waitForNavigation();
        home.selectTab(flag);
        // The page is read after selectTab, so the current item is the page of the selected tab.
        final BaseFragment tab = (BaseFragment) ((HomePagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // getView is null until the fragment has created its view, so it is checked before
                // the list is read.
                return tab.getView() != null && hasRows(tab.getListView(), count).call();
            }
        });
        return tab;
    }

    void loadMore(BaseFragment tab, int count) throws Exception {
        ((XListView.XListViewListener) tab).onLoadMore();
        waitFor(hasRows(tab.getListView(), count));
    }

    @Test
    public void startShowsBuiltInTabsKeptWhenOfflineThenTheServerNavigation() throws Exception {
        pointAppAt("http://127.0.0.1:1");
        launch();
        drain();
        assertEquals(NAVIGATION.subList(0, 5), tabNames());
        assertEquals(Arrays.asList(), storedFlags());

        pointAppAtServer();
        launch();
        waitForNavigation();
        assertEquals(NAVIGATION, tabNames());
        // After a successful load the store holds all nine flags, with the five built-in ones
        // first in strip order.
        assertEquals(Arrays.asList("1", "2", "3", "0", "-1", "101", "102", "103", "104"), storedFlags());
    }

    @Test
    public void navigationRenamesInPlaceDeletesVanishedAndAppendsNewTabs() throws Exception {
        // Rows are seeded before launch. The expected order shows 101 kept in first place but
        // renamed to 摄影, 999 removed, 1 kept in second place, and the missing flags appended after
        // them.
        DbManager db = DbManager.create(context(), "1", 1, null);
        for (String[] tab : new String[][]{{"101", "旧名"}, {"999", "消失"}, {"1", "热门"}}) {
            ScrollTabsEntity entity = new ScrollTabsEntity();
            entity.setFlag(tab[0]);
            entity.setTab_name(tab[1]);
            db.saveOrUpdate(entity);
        }
        launch();
        waitForNavigation();
        assertEquals(Arrays.asList("101", "1", "2", "3", "0", "-1", "102", "103", "104"), storedFlags());
        assertEquals("摄影", tabNames().get(0));
    }

    @Test
    public void reorderPopupKeepsTheNewOrderAndBackClosesIt() throws Exception {
        launch();
        waitForNavigation();
        activity.findViewById(R.id.home_nav_jt_ll).performClick();
        assertTrue(home.isPopupShowing());
        DragGridView grid = (DragGridView) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.dragGridView);
        ((DragGridView.DragAdapter) grid.getAdapter()).reorderItems(0, 2);
        activity.findViewById(R.id.pop_win_hint_finish).performClick();
        assertFalse(home.isPopupShowing());
        assertEquals(Arrays.asList("2", "3", "1", "0"), storedFlags().subList(0, 4));
        assertEquals("热门", tabNames().get(2));

        activity.findViewById(R.id.home_nav_jt_ll).performClick();
        // Back with the popup open must close the popup and must not finish the activity.
        activity.onBackPressed();
        assertFalse(home.isPopupShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectTabShowsItsPageAndASecondTapOnHomeScrollsToTheTop() throws Exception {
        BaseFragment tab = openTab("2", 20);
        assertEquals(1, pager().getCurrentItem());
        // An unknown flag must leave the pager on its current page.
        home.selectTab("nothing");
        assertEquals(1, pager().getCurrentItem());
        tab.getListView().setSelection(15);
        // Idling the main looper lets the queued selection and layout run before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.getListView().getFirstVisiblePosition() > 0);
        activity.findViewById(R.id.main_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on the home tab must scroll back to the top, where at most the header rows
        // come before the first visible one.
        assertTrue(tab.getListView().getFirstVisiblePosition() <= tab.getListView().getHeaderViewsCount());
    }

    @Test
    public void skinEventReselectsTheCurrentTab() throws Exception {
        launch();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrolling_tabs)).getChildAt(0);
        // The first tab is deselected first, so only the SkinEvent can select it again.
        strip.getChildAt(0).setSelected(false);
        EventBus.getDefault().post(new SkinEvent());
        assertTrue(strip.getChildAt(0).isSelected());
    }

    @Test
    public void hotTabShowsTheBannerAndPagesByTens() throws Exception {
        BaseFragment hot = openTab("1", 10);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The banner layout gets a positive height once the hot tab has shown its banner.
                return hot.getView().findViewById(R.id.img_scroll_layout).getLayoutParams().height > 0;
            }
        });
        ListView list = hot.getListView();
        String first = firstId(list);
        loadMore(hot, 20);
        // A login change reloads from the first page.
        EventBus.getDefault().post(new LoginStatusEvent());
        // The reload goes back to 10 rows with the same first post, so the earlier pages are
        // replaced, not appended to.
        waitFor(hasRows(list, 10));
        assertEquals(first, firstId(list));
        loadMore(hot, 20);
        // Past the second page, which pages as the first did.
        ReflectionHelpers.setField(hot, "page", 2);
        // With page set to 2, the next load adds only 2 rows, 22 in all; one more load then shows
        // the end-of-data footer.
        loadMore(hot, 22);
        ((XListView.XListViewListener) hot).onLoadMore();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return footer(hot.getListView()).contains("没有更多数据了");
            }
        });
    }

    @Test
    public void audioTabShowsTwoPostsARowAndTellsItsEnd() throws Exception {
        BaseFragment audio = openTab("3", 3);
        ((XListView.XListViewListener) audio).onLoadMore();
        // After the three audio posts a load-more finds nothing more, and the footer holds only
        // its end text.
        drain();
        assertEquals(Arrays.asList("没有更多数据了"), footer(audio.getListView()));
    }

    @Test
    public void headlinesTabListsPostsWithImages() throws Exception {
        // Headlines load 20 rows, and one load-more adds 5.
        loadMore(openTab("0", 20), 25);
    }

    @Test
    public void actsTabOpensTheTappedPostsPage() throws Exception {
        BaseFragment acts = openTab("-1", 5);
        ListView list = acts.getListView();
        int first = list.getHeaderViewsCount();
        // Clicks use list positions, so the header count is added to reach the first post.
        list.performItemClick(null, first, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreInfoWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/post/" + ((PostsSimpleInfo) list.getItemAtPosition(first)).getPost_id()));
        // A row reused for a post whose image has no size shows no picture of the earlier post.
        View row = list.getAdapter().getView(first, null, list);
        ImageView pic = (ImageView) row.findViewById(R.id.common_posts_pic);
        pic.setImageDrawable(new ColorDrawable(Color.RED));
        ((BasePostAdapter<PostsSimpleInfo>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .setPosts(Arrays.asList(new Gson().fromJson("{subject:'跑',imgs:{i1:{h:5}}}", PostsSimpleInfo.class)));
        // Rebinding the same row for a post whose image gives only a height must clear the red
        // drawable from the earlier bind.
        list.getAdapter().getView(first, row, list);
        assertNull(pic.getDrawable());
    }

    @Test
    public void channelTabListsTheChannelsPosts() throws Exception {
        launch();
        waitForNavigation();
        home.selectTab("101");
        final KindListFragment tab = (KindListFragment) ((HomePagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Six rows in the adapter mean the reply for channel 101 has arrived.
                return tab.adapter != null && tab.adapter.getCount() == 6;
            }
        });
        // An empty reply changes nothing.
        new KindListCallback(tab).onSuccess(new ResponseInfo<String>(""));
        assertEquals(6, tab.adapter.getCount());
    }

    @Test
    public void loadErrorFragmentShowsItsMessage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions applies the commit at once, so the fragment's text can be
        // read straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoadErrorFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("加载出现问题！"), texts(host.findViewById(android.R.id.content)));
    }
}
