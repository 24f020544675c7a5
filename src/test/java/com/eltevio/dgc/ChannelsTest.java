/*
 * Robolectric tests of MainActivity's channels tab and of SectionMainActivity, run against the
 * server that ServerTestBase starts; each test checks what the screen shows, what the user's
 * database stores and, where channels change, what the server ends up holding. openChannels signs
 * a user in, builds MainActivity and waits for the startup replies. It then optionally overwrites
 * the stored channels, opens the tab and idles. rows lays the whole window out so the ListView has
 * child views to read. The open activity sits in the static controller, which close tears down
 * after every test and which SettingsTest reuses.
 */
package com.eltevio.dgc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.activity.LoginActivity;
import com.eltevio.dgc.activity.PicPostActivity;
import com.eltevio.dgc.activity.SectionMainActivity;
import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.api.SectionNewsApi;
import com.eltevio.dgc.entity.event.DynamicInfoEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.fragment.PostListFragment;
import com.eltevio.dgc.util.DbUtil;
import com.eltevio.dgc.util.session.UserSession;
import com.google.gson.Gson;
import com.selnotia.fjrl.SideMenuState;
import com.waychel.tools.db.DbManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import selnotia.cache.LocalStore;
import selnotia.fjrl.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the channels, as a user meets it from the start screen. */
public class ChannelsTest extends ServerTestBase {
    /**
     * The activity the running test opened, or null; static so closeApp, which SettingsTest also
     * calls, can reach it.
     */
    static ActivityController<?> controller;
    /**
     * Counts DynamicInfoEvent deliveries; only the notify-center test registers this object on the
     * bus, so other tests leave it at zero.
     */
    private int statusEvents;

    /**
     * Runs after each test, so no test inherits a live MainActivity or a registration from an
     * earlier one.
     */
    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        closeApp();
    }

    /** Destroys the screen, so that it leaves the event bus. */
    static void closeApp() {
        // Lifecycle steps run in the order Android uses; the null check lets tests that opened
        // nothing, or already closed, call this.
        if (controller != null) controller.pause().stop().destroy();
        // Cleared so a second call does nothing.
        controller = null;
    }

    /**
     * Gson's fromJson on a String reads leniently, so the tests' single-quoted literals with bare
     * keys parse; fields missing from a literal keep their defaults.
     */
    static PindaoInfo channel(String json) {
        return new Gson().fromJson(json, PindaoInfo.class);
    }

    static DbManager db(String uid) {
        return DbUtil.getDbHelper(context(), uid);
    }

    /**
     * Ids come back in findAll order, which the tests treat as the saved channel order.
     */
    static List<String> storedIds(String uid) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (PindaoInfo info : db(uid).findAll(PindaoInfo.class)) ids.add(info.getId());
        return ids;
    }

    /**
     * Signs uid in (null: out) and starts the app on an empty device, which loads the user's channels
     * from the server; stored channels, if any, then replace them before the channels tab reads them.
     */
    static MainActivity openChannels(String uid, PindaoInfo... stored) throws Exception {
        // A null uid leaves the session signed out.
        UserSession.getInstance().setUid(uid);
        // setup drives the activity through create, start and resume, which starts its startup
        // requests.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = (MainActivity) controller.get();
        // Waits for the startup replies, including the server's channel list, so a late reply
        // cannot overwrite the stored channels written next.
        drain();
        // With no stored channels, the tab shows the list exactly as the server sent it.
        if (stored.length > 0) {
            db(uid).deleteAll(PindaoInfo.class);
            db(uid).saveAll(Arrays.asList(stored));
        }
        // The tab is opened only after the database write, so it reads the replaced rows.
        main.findViewById(R.id.main_tab_section).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The channel rows on screen, after a layout of the whole screen. */
    static List<View> rows(MainActivity main) {
        // A ListView makes child views only when laid out; a fixed 480 by 2400 pass gives it room
        // for every row these tests use.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        ListView list = (ListView) main.findViewById(R.id.section_list_view);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children with a title view count, so headers and footers such as the recommend
            // area and the empty hint are skipped.
            if (list.getChildAt(i).findViewById(R.id.section_channel_item_title) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<String>();
        for (View row : rows(main)) titles.add(text(row, R.id.section_channel_item_title));
        return titles;
    }

    @Test
    public void channelsTabLoadsTheServersChannelsAndAFollowKeepsThem() throws Exception {
        final MainActivity main = openChannels("10005");
        // For user 10005 the server's list holds the single channel 102.
        assertEquals(Arrays.asList("美食"), titles(main));
        final View recommend = main.findViewById(R.id.section_recommend_list_ll);
        // The recommend area fills after its own request, so the test polls until it holds five
        // items.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ((ViewGroup) recommend).getChildCount() == 5; }
        });
        // The empty hint stays hidden because the user already has a channel.
        assertFalse(main.findViewById(R.id.section_foot_empty_tv).isShown());
        ((ViewGroup) recommend).getChildAt(0).performClick();
        // Following appends channel 101 after the existing 102, both in the database and on
        // screen.
        assertEquals(Arrays.asList("102", "101"), storedIds("10005"));
        assertEquals(Arrays.asList("美食", "摄影"), titles(main));
        // The upload to the server is asynchronous, so the test polls the server's list until it
        // shows the same order.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverChannels("10005").equals(Arrays.asList("102", "101")); }
        });
    }

    @Test
    public void aUserWithoutChannelsSeesTheEmptyHint() throws Exception {
        // User 10003 has no channels on the server, so the hint shows and no row is built.
        MainActivity main = openChannels("10003");
        assertTrue(main.findViewById(R.id.section_foot_empty_tv).isShown());
        assertTrue(rows(main).isEmpty());
    }

    @Test
    public void channelNewsUpdateRowsAndTheDatabase() throws Exception {
        // The stored row starts with a title, description and post count that differ from the
        // server's, so the refresh below must replace all three.
        final MainActivity main = openChannels("10001", channel("{id:'101',title:'旧名',desc:'旧',cur_post_num:'0'}"));
        // The event makes the tab fetch channel news; the rows and the stored entity then take the
        // server's values, 3 new posts among them.
        EventBus.getDefault().post(new DynamicInfoEvent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return titles(main).equals(Arrays.asList("摄影")); }
        });
        View row = rows(main).get(0);
        assertEquals("雨后的街道", text(row, R.id.section_channel_item_desc_tv));
        assertEquals("今日新帖 3", text(row, R.id.section_channel_item_today_news_num_tv));
        // With a non-zero count the today-news block is visible.
        assertTrue(row.findViewById(R.id.section_channel_item_today_news_ll).isShown());
        PindaoInfo stored = db("10001").findAll(PindaoInfo.class).get(0);
        assertEquals("摄影", stored.getTitle());
        assertEquals("3", stored.getCur_post_num());
    }

    @Test
    public void rowsDeleteWarnOfflineAndOpenTheirChannel() throws Exception {
        MainActivity main = openChannels("10002", channel("{id:'103',title:'旅行',cur_post_num:'0'}"),
                channel("{id:'105',title:'读书'}"));
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so the delete only toasts and both rows stay.
        shadowOf(cm).setActiveNetworkInfo(null);
        rows(main).get(0).findViewById(R.id.section_channel_delete_ll).performClick();
        assertEquals(context().getString(R.string.oc_no_network_connection_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("旅行", "读书"), titles(main));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name by reflection so code reading getTypeName sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Row 0 is channel 103, the first one stored; deleting it leaves only 105 on screen and in
        // the database.
        rows(main).get(0).findViewById(R.id.section_channel_delete_ll).performClick();
        assertEquals(Arrays.asList("读书"), titles(main));
        assertEquals(Arrays.asList("105"), storedIds("10002"));
        rows(main).get(0).findViewById(R.id.channel_item_content_rl).performClick();
        // getNextStartedActivity returns the oldest start not yet read, here the tap on the
        // remaining row.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SectionMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("105", opened.getStringExtra("kind_id"));
    }

    @Test
    public void channelScreenListsPostsPagesToTheEndAndPosts() throws Exception {
        UserSession.getInstance().setUid(null);
        // No user is signed in, so the post button must first lead to LoginActivity.
        Intent intent = new Intent(context(), SectionMainActivity.class)
                .putExtra("kind_id", "101").putExtra("data", channel("{id:'101',title:'摄影'}"));
        controller = Robolectric.buildActivity(SectionMainActivity.class, intent).setup();
        final SectionMainActivity screen = (SectionMainActivity) controller.get();
        final View root = screen.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return texts(root).contains("雨后的街道"); }
        });
        assertEquals("摄影", text(root, R.id.section_main_title_tv));
        PostListFragment posts = (PostListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.section_main_content);
        // A failed load-more leaves the next one at the same page.
        pointAppAt("http://127.0.0.1:1");
        posts.onLoadMore();
        // Lets the failed request and its error handling finish before pageIndex is read.
        drain();
        // pageIndex is private, so it is read by reflection; 0 shows the failure did not advance
        // the page.
        assertEquals(0, (int) ReflectionHelpers.getField(posts, "pageIndex"));
        pointAppAt(server.getUrl());
        // With the server reachable again, loading goes on until the list footer shows its
        // end-of-data text.
        posts.onLoadMore();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return texts(root).contains("没有更多数据了"); }
        });
        screen.findViewById(R.id.section_main_post_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The session is read at click time, so signing in needs no new screen.
        UserSession.getInstance().setUid("10001");
        screen.findViewById(R.id.section_main_post_btn).performClick();
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("101", post.getStringExtra("kind_id"));
    }

    @Test
    public void channelListSyncsWithTheServer() throws Exception {
        // Starts from a stored list holding only 102, which differs from the server's 101 and 106.
        final MainActivity main = openChannels("10004", channel("{id:'102',title:'美食',cur_post_num:'0'}"));
        assertEquals(Arrays.asList("美食"), titles(main));
        // The refresh action replaces the local list with the server's, on screen and in the
        // database.
        EventBus.getDefault().post(new PindaoListEvent("pin_dao_refresh"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return titles(main).equals(Arrays.asList("摄影", "运动")); }
        });
        assertEquals(Arrays.asList("101", "106"), storedIds("10004"));
        List<PindaoInfo> reordered = db("10004").findAll(PindaoInfo.class);
        db("10004").deleteAll(PindaoInfo.class);
        // Saved in swapped order so that findAll returns 106 before 101 for the upload.
        db("10004").saveAll(Arrays.asList(reordered.get(1), reordered.get(0)));
        // The upload action sends the local order, which the server then returns as 106 then 101.
        EventBus.getDefault().post(new PindaoListEvent("pin_dao_upload"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return serverChannels("10004").equals(Arrays.asList("106", "101")); }
        });
    }

    /** The ids of the user's channels as the server has them. */
    private static List<String> serverChannels(String uid) throws Exception {
        InputStream in = new URL(server.getUrl() + "/pindao/user_list?uid=" + uid).openStream();
        List<String> ids = new ArrayList<String>();
        // The delimiter matches only the start of input, so next returns the whole reply; an empty
        // reply throws NoSuchElementException.
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (PindaoInfo info : new Gson().fromJson(reply, SectionNewsApi.class).getList()) ids.add(info.getId());
        return ids;
    }

    /**
     * EventBus finds this public one-argument onEvent method by reflection once the test
     * registers.
     */
    public void onEvent(DynamicInfoEvent event) {
        statusEvents++;
    }

    @Test
    public void notifyCenterKeepsTheUserStatusAndTellsTheScreens() throws Exception {
        // Starts the count at 0 so the wait below can see the server's value of 2 arrive.
        UserSession.getInstance().setFriendRequestCount(0);
        // Registered before the app starts, so status events sent during startup are counted too.
        EventBus.getDefault().register(this);
        openChannels("10001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return UserSession.getInstance().getFriendRequestCount() == 2; }
        });
        assertTrue(statusEvents > 0);
        // The same status reply carries the remote app version 4, and the whole reply is cached as
        // JSON under the store key.
        assertEquals(4, UserSession.getInstance().getRemoteAppVersion());
        assertTrue(new LocalStore(context()).get("user-status-all-json").contains("\"freq_cnt\":2"));
        assertTrue(SideMenuState.refreshNotifyCenter());
    }
}
