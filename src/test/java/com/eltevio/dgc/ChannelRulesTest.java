/*
 * Robolectric tests, run signed out, of three things: how channel updates are merged, the
 * long-press row menu, and how the notify center handles and caches status replies. Channels are
 * opened through ChannelsTest helpers, and the app is closed after every test. pointAppAt on an
 * unreachable local port forces requests to fail.
 */
package com.eltevio.dgc;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eltevio.dgc.adapter.SectionChannelAdapter;
import com.eltevio.dgc.entity.PindaoInfo;
import com.selnotia.fjrl.NewsNotifyCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

import selnotia.fjrl.R;

import static com.eltevio.dgc.ChannelsTest.channel;
import static com.eltevio.dgc.ChannelsTest.openChannels;
import static com.eltevio.dgc.ChannelsTest.rows;
import static com.eltevio.dgc.ChannelsTest.storedIds;
import static com.eltevio.dgc.ChannelsTest.text;
import static com.eltevio.dgc.ChannelsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules of the channel list and the notify center, signed out (no server data in the way). */
public class ChannelRulesTest extends ServerTestBase {
    /**
     * Three stored channels with no posts today, in the order 101, 102, 104.
     */
    private static final PindaoInfo[] THREE = {channel("{id:'101',title:'摄影',cur_post_num:'0'}"),
            channel("{id:'102',title:'美食',cur_post_num:'0'}"), channel("{id:'104',title:'宠物',cur_post_num:'0'}")};

    @After
    public void close() {
        ChannelsTest.closeApp();
    }

    @Test
    public void anUpdateReplacesOnlyTheFieldsItHasAndIsStoredOnce() throws Exception {
        MainActivity main = openChannels(null, channel("{id:'103',title:'旅行',desc:'旧',user_num:'5',cur_post_num:'0'}"),
                channel("{id:'105',title:'读书',desc:'旧',cur_post_num:'1'}"));
        HashMap<String, PindaoInfo> updates = new HashMap<String, PindaoInfo>();
        // This update lacks title and user_num, so the title and the count 5 must survive while
        // desc becomes 新描述.
        updates.put("103", channel("{id:'103',last_post:'',desc:'新描述',cur_post_num:'2'}"));
        // For 105 the last_post subject 新书 is expected as the row's description instead of desc x,
        // and cur_post_num 0 hides the today-news row.
        updates.put("105", channel("{id:'105',title:'读书会',last_post:'{\"subject\":\"新书\"}',desc:'x',cur_post_num:'0'}"));
        ListView list = (ListView) main.findViewById(R.id.section_list_view);
        ((SectionChannelAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).setUpdatedInfos(updates);
        View first = rows(main).get(0), second = rows(main).get(1);
        assertEquals(Arrays.asList("旅行", "读书会"), titles(main));
        assertEquals("新描述", text(first, R.id.section_channel_item_desc_tv));
        assertEquals("5", text(first, R.id.section_channel_item_follow_num_tv));
        assertEquals("今日新帖 2", text(first, R.id.section_channel_item_today_news_num_tv));
        assertEquals("新书", text(second, R.id.section_channel_item_desc_tv));
        assertFalse(second.findViewById(R.id.section_channel_item_today_news_ll).isShown());
        // The adapter removes each update from the map as it applies it.
        assertTrue(updates.isEmpty());
        // Index 1 still holds 105 with the new text, so the update overwrote the stored row and
        // did not append one.
        assertEquals("新书", ChannelsTest.db(null).findAll(PindaoInfo.class).get(1).getDesc());
    }

    /** Long-presses the row and taps the menu entry at index; returns the menu's size. */
    private static int menu(MainActivity main, int row, int index) {
        rows(main).get(row).findViewById(R.id.channel_item_content_rl).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_list_view);
        menu.performItemClick(null, index, index);
        return menu.getAdapter().getCount();
    }

    @Test
    public void theFirstRowsMenuHasNoMoveToTop() throws Exception {
        MainActivity main = openChannels(null, THREE);
        // Row 0's menu has two entries, and entry 0 removes the channel, leaving 102 and 104.
        assertEquals(2, menu(main, 0, 0));
        assertEquals(Arrays.asList("102", "104"), storedIds(null));
        // Row 1's menu has three entries, and entry 0 moves 104 ahead of 102 both on screen and in
        // the store.
        assertEquals(3, menu(main, 1, 0));
        assertEquals(Arrays.asList("宠物", "美食"), titles(main));
        assertEquals(Arrays.asList("104", "102"), storedIds(null));
    }

    @Test
    public void statusRepliesAreCountedAndGoodOnesCached() throws Exception {
        NewsNotifyCenter center = new NewsNotifyCenter(context());
        // A ret true reply with all counts zero and app_ver 3 is cached and shows no new counts.
        center.onResult(new JSONObject("{ret:true,umsg_new:0,freq_cnt:0,app_ver:3,pd_new:0}"));
        assertFalse(center.hasNewCounts());
        pointAppAt("http://127.0.0.1:1");
        center.requestStatus();
        drain();
        // The failure reply replaces the in-memory status, while the cached status keeps app_ver
        // 3.
        assertTrue(ReflectionHelpers.getField(center, "userStatus").toString().contains("connect_failed"));
        assertEquals(3, NewsNotifyCenter.loadCachedStatus(context()).getInt("app_ver"));
        // app_ver 5, above the 3 seen before, alone counts as new.
        center.onResult(new JSONObject("{ret:true,app_ver:5}"));
        assertTrue(center.hasNewCounts());
        // pd_new 2 counts as new even with app_ver back at 3.
        center.onResult(new JSONObject("{ret:true,app_ver:3,pd_new:2}"));
        assertTrue(center.hasNewCounts());
    }

    @Test
    public void aRefreshAfterThePollHasEndedPollsAgain() throws Exception {
        pointAppAt("http://127.0.0.1:1");
        NewsNotifyCenter center = new NewsNotifyCenter(context());
        Thread first = ReflectionHelpers.getField(center, "newsThread");
        ReflectionHelpers.setField(first, "intervalMs", 0L);
        center.startRefresh();
        // Waits until the first poll thread has ended, so the next startRefresh meets a finished
        // thread.
        first.join();
        pointAppAt(server.getUrl());
        // A refresh after the thread ended must start a new one, read back from the field, and its
        // successful poll leaves a cached status.
        center.startRefresh();
        ((Thread) ReflectionHelpers.getField(center, "newsThread")).join();
        drain();
        assertNotNull(NewsNotifyCenter.loadCachedStatus(context()));
    }
}
