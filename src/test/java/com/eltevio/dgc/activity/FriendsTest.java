/*
 * Tests FriendListActivity's three tab pages, along with the redirect to login and the
 * friend-request banner. Each test first fills UserSession through open and then builds the
 * activity; openAndWait also waits until the message and friend data have arrived. Some tests feed
 * a response handler by hand to check that a reply from an earlier load does not add rows a second
 * time to a later one. pull performs the drag that refreshes a list, and started reads the next
 * launched activity as a class name with an optional user id.
 */
package com.eltevio.dgc.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.ServerTestBase;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.waychel.tools.http.ResponseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import selnotia.fjrl.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends ServerTestBase {
    private FriendListActivity a;

    /** Signs in 10001 (name null: signed out) with the given friend-request count and opens the page. */
    private void open(String name, int requests) throws Exception {
        // UserSession.getInstance() is shared state, so every open sets all four values again
        // instead of relying on what an earlier test left.
        UserSession.getInstance().setUid("10001");
        UserSession.getInstance().setUserName(name);
        UserSession.getInstance().setSessionKey("k1");
        UserSession.getInstance().setFriendRequestCount(requests);
        a = Robolectric.buildActivity(FriendListActivity.class, new Intent(context(), FriendListActivity.class))
                .setup().get();
    }

    private void openAndWait() throws Exception {
        open("林小溪", 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the message adapter and the single member of group 2, so both
                // initial loads have landed before a test continues.
                return a.friendAdapter != null && a.groups.get(2).getChildren().size() == 1;
            }
        });
    }

    private void waitNearby(final Object before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compared by identity, because a load swaps in a new adapter object. Pass null to
                // wait for the first load, or the old adapter to wait for a refresh.
                return a.nearAdapter != before;
            }
        });
    }

    private String started() {
        Intent next = shadowOf(a).getNextStartedActivity();
        // For example, a user page opened for 10004 gives the class name followed by ":10004", and
        // an intent without user_id gives the bare class name. If nothing was started, next is
        // null and the test fails here.
        return next.getComponent().getClassName() + (next.hasExtra("user_id") ? ":" + next.getStringExtra("user_id") : "");
    }

    /** A drag down from the top of the list and a release. */
    private static void pull(View list) {
        // Every event uses the same time stamp. The moves run y from 30 to 410 in steps of 20,
        // twenty moves in all, ending 400 pixels below the starting y of 10.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 410, 0));
    }

    @Test
    public void signedOutOpensLogin() throws Exception {
        open(null, 0);
        assertEquals(LoginActivity.class.getName(), started());
        // A signed-out open must both start login and finish the friend list.
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleBarAddButtonOpensAddFriend() throws Exception {
        open("林小溪", 0);
        OCTitleLayout title = (OCTitleLayout) a.findViewById(R.id.custom_title_layout);
        ArrayList<View> found = new ArrayList<View>();
        title.findViewsWithText(found, a.getString(R.string.oc_friend_chat), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        title.getRightBtn().performClick();
        assertEquals(AddFriendActivity.class.getName(), started());
    }

    @Test
    public void messagesPageListsAndRefreshes() throws Exception {
        openAndWait();
        assertEquals(View.GONE, a.msgLoadingView.getVisibility());
        assertEquals(4, a.friendAdapter.getCount());
        assertEquals("你好，想加你为好友", a.friendAdapter.getItem(0).getContent());
        // The old adapter is kept for comparison; the count is still 4 after the refresh, so a
        // refresh replaces the rows rather than appending them.
        Object before = a.friendAdapter;
        pull(a.msgListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.friendAdapter != before;
            }
        });
        assertEquals(4, a.friendAdapter.getCount());
    }

    @Test
    public void aPullDuringAnEarlierLoadListsEachMessageOnce() throws Exception {
        openAndWait();
        // A handler created before the pull acts as the reply of the load that was already
        // running. Its one message, arriving after the pull, must not raise the count above the 4
        // of the later load.
        MessagesResponseHandler earlier = new MessagesResponseHandler(a);
        pull(a.msgListView);
        earlier.onSuccess(new ResponseInfo<String>("{ret:true,list:[{content:'你好'}]}"));
        drain();
        assertEquals(4, a.friendAdapter.getCount());
    }

    @Test
    public void friendsPageShowsThreeGroups() throws Exception {
        openAndWait();
        a.findViewById(R.id.chart_tab2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.chart_iv2).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.chart_iv1).getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.groupAdapter.getGroupCount() == 3 && a.groupAdapter.getChildrenCount(2) == 1;
            }
        });
        // The header of group 0 carries its member count, here 2, in full-width parentheses.
        assertEquals("朋友（2）", ((TextView) a.groupAdapter.getGroupView(0, false, null, a.friendListView)).getText());
        assertEquals("陈默", a.groupAdapter.getChild(0, 0).getUser_name());
        assertEquals(1, a.groupAdapter.getChildrenCount(1));
    }

    @Test
    public void aReplyOfAnEarlierLoadStaysOutOfALaterLoad() throws Exception {
        openAndWait();
        FriendsResponseHandler earlier = new FriendsResponseHandler(a, 0);
        a.findViewById(R.id.chart_tab2).performClick();
        // This handler replies after the tab switch has started a fresh load. Group 0 must still
        // hold 2 members, not 3, and the flat friends list must still hold 4.
        earlier.onSuccess(new ResponseInfo<String>("{ret:true,list:[{uid:'10002',user_name:'陈默',group:0}]}"));
        drain();
        assertEquals(2, a.groups.get(0).getChildren().size());
        assertEquals(4, a.friends.size());
        // An empty reply adds nobody.
        new FriendsResponseHandler(a, 0).onSuccess(new ResponseInfo<String>(""));
        assertEquals(4, a.friends.size());
    }

    @Test
    public void nearbyPageLoadsOnVisitAndRefreshes() throws Exception {
        openAndWait();
        // nearUsers stays null until the nearby tab is first shown.
        assertNull(a.nearUsers);
        a.findViewById(R.id.chart_tab3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.chart_iv3).getVisibility());
        waitNearby(null);
        assertEquals(View.GONE, a.nearLoadingView.getVisibility());
        assertEquals(4, a.nearAdapter.getCount());
        assertEquals("陈默", a.nearAdapter.getItem(0).getUser_name());
        Object before = a.nearAdapter;
        pull(a.nearListView);
        waitNearby(before);
        assertEquals(4, a.nearAdapter.getCount());
    }

    @Test
    public void tappingAUserOpensTheirPage() throws Exception {
        openAndWait();
        ListView msgs = a.msgListView;
        // Rows below the pull header: 5004 from 10004, then 5003, then 5002 sent by the user to 10002.
        msgs.performItemClick(null, 1, 0);
        assertEquals(PersonalMainActivity.class.getName() + ":10004", started());
        // Position 3 checks that a message the signed-in user sent opens the other party's page,
        // not the sender's.
        msgs.performItemClick(null, 3, 0);
        assertEquals(PersonalMainActivity.class.getName() + ":10002", started());
        a.findViewById(R.id.chart_tab3).performClick();
        waitNearby(null);
        a.nearListView.performItemClick(null, 2, 0);
        assertEquals(PersonalMainActivity.class.getName() + ":10003", started());
    }

    @Test
    public void friendRequestBannerShowsCountAndOpensAddFriend() throws Exception {
        open("林小溪", 2);
        View banner = a.findViewById(R.id.friend_request_list);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("您有2个好友请求", ((TextView) a.findViewById(R.id.friend_list_size)).getText().toString());
        banner.performClick();
        assertEquals(AddFriendActivity.class.getName(), started());
    }

    @Test
    public void nearbyLoadsOnlyOnTheFirstVisit() throws Exception {
        openAndWait();
        a.findViewById(R.id.chart_tab3).performClick();
        waitNearby(null);
        Object users = a.nearUsers;
        a.findViewById(R.id.chart_tab1).performClick();
        a.findViewById(R.id.chart_tab3).performClick();
        // assertSame checks that the second visit to the nearby tab leaves the loaded user list
        // object in place.
        assertSame(users, a.nearUsers);
    }
}
