/*
 * Shows a three-page ViewPager of tabs: recent messages, friends split into three named groups,
 * and nearby users, plus a title-bar add button and a friend-request banner. initViews reads the
 * session, starts POST requests for messages and friends, then builds the pages and wires their
 * lists. Responses go to handler objects that are given this activity and, for friend lists, the
 * tab index. Selecting a page recolours the tab labels and moves the cursor line; the friends page
 * re-requests friends on every visit, while the nearby page requests only on its first visit.
 * onResume shows or hides the request banner from the count kept in UserSession.
 */
package com.eltevio.dgc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;
import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.adapter.FriendGroupAdapter;
import com.eltevio.dgc.adapter.FriendListAdapter;
import com.eltevio.dgc.adapter.NearUserAdapter;
import com.eltevio.dgc.adapter.PageViewAdapter;
import com.eltevio.dgc.entity.ChatMsgEntity;
import com.eltevio.dgc.entity.FriendInfo;
import com.eltevio.dgc.entity.GroupFriend;
import com.eltevio.dgc.entity.NearUser;
import com.eltevio.dgc.util.DrawableUtil;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.FriendListView;
import com.eltevio.dgc.widget.custom.OCTitleLayout;
import com.waychel.tools.http.HttpRequester;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.client.HttpRequest.HttpMethod;
import com.waychel.tools.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import selnotia.fjrl.R;

/**
 * 使用ViewPager
 * 
 **/

public class FriendListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager viewPager; // 用来放置界面切换
    private List<View> pageViews; // 用来放置界面切换页
    private TextView tab1, tab2, tab3;
    private ImageView cursor1, cursor2, cursor3; // 分别记录下标线的图片
    private HttpRequester httpClient;

    private OCTitleLayout titleLayout;

    /**
     * These names label the groups built in groupFriends, and their count sets how many friend
     * requests loadFriends issues; a friend whose getGroup() is 0, 1 or 2 lands in the group at
     * that position.
     */
    private String[] tabTitles = { "朋友", "网友", "陌生人" };

    /* friends tab */
    List<FriendInfo> friends;
    List<GroupFriend> groups;
    FriendGroupAdapter groupAdapter;
    FriendListView friendListView;

    /**
     * The messages request sends begin = pageIndex * pageSize and plen = pageSize, so with 0 and
     * 20 the first request asks for 20 items from offset 0.
     */
    int pageIndex = 0;
    int pageSize = 20;

    /**
     * Same paging scheme for the nearby-users request.
     */
    int nearPageIndex = 0;
    int nearPageSize = 20;

    /* msg tab */
    List<ChatMsgEntity> msgs;
    FriendListAdapter friendAdapter;
    XListView msgListView;
    RelativeLayout msgLoadingView;

    /* near by tab */
    List<NearUser> nearUsers;
    NearUserAdapter nearAdapter;
    XListView nearListView;
    RelativeLayout nearLoadingView;

    /**
     * Written by onPageSelected with the index of the page just selected.
     */
    private int currentPage = 1;

    private String uid = null;
    private String sessionId = null;
    private String username = null;

    private boolean unusedFlag = true;

    private LinearLayout requestLayout;
    private TextView requestCountText;

    /**
     * True until page 2 is first selected; onPageSelected then flips it to false, so nearby users
     * are requested once per activity instance.
     */
    private boolean needLoadNearby = true;

    /**
     * A field, not a local, drives the loop in loadFriends; each request receives its value as a
     * parameter at call time, so handlers see the index as it was then.
     */
    int currentIndex = 0;

    Handler handler = new FriendListHandler(this);

    @Override
    protected void bindLayout() {
        setContentView(R.layout.activity_chart);
    }

    /**
     * Copies user name, uid and session key from UserSession into fields that every request below
     * uses as parameters. A null or empty user name opens LoginActivity, finishes this activity
     * and returns false.
     */
    public boolean checkLogin() {
        username = UserSession.getInstance().getUserName();
        uid = UserSession.getInstance().getUid();
        sessionId = UserSession.getInstance().getSessionKey();
        Log.e("FriendListActivity", "uid:" + uid + "   username：" + username);
        if (username != null && username.length() > 0) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setClass(FriendListActivity.this, LoginActivity.class);
            startActivity(intent);
            FriendListActivity.this.finish();
            return false;
        }
    }

    @Override
    protected void initViews() {
        httpClient = new HttpRequester();

        // Must run before the load calls, which read uid and sessionId; its return value is not
        // checked, so view setup continues either way.
        checkLogin();
        titleLayout = (OCTitleLayout) findViewById(R.id.custom_title_layout);
        titleLayout.setTitleText(getResources().getString(R.string.oc_friend_chat)); // 好友消息列表
        titleLayout.setRightBtnDrawable(R.drawable.add_btn);
        titleLayout.getRightBtn().setHeight(19);
        titleLayout.getRightBtn().setWidth(22);
        titleLayout.getRightBtn().setOnClickListener(new AddFriendClickListener(this));
        // Order matters: loadFriends assigns groups, which initTabs then hands to
        // FriendGroupAdapter.
        loadMessages(); // 加载好友交谈列表
        loadFriends(); // 加载好友
        initTabs(); // 初始化视图信息
    }

    /**
     * 添加好友点击处理
     * 
     * @param view
     */
    public void addFriendOnClick(View view) {
        // Opens AddFriendActivity on top of this one without finishing it.
        Intent intent = new Intent();
        intent.setClass(this, AddFriendActivity.class);
        startActivity(intent);
    }

    // load friends
    private void loadFriends() {
        // Starts from a new empty list each call; groupFriends reads it at the end of this method.
        friends = new ArrayList<FriendInfo>();

        // One POST per group: index 0 goes to the good-friends URL through requestFriends, 1 and 2
        // to the net and unknown URLs through requestPeers, all with begin 0 and len 100.
        for (currentIndex = 0; currentIndex < tabTitles.length; currentIndex++) {
            RequestParams params = new RequestParams();
            params.add("uid", uid, "begin", 0, "len", 100, "s_id", sessionId, "s_udid", uid);
            if (currentIndex == 0) {
                String url = ImageUrls.getUrl(this, R.string.sns_good_friends);
                requestFriends(currentIndex, url, params);
            } else if (currentIndex == 1) {
                String url = ImageUrls.getUrl(this, R.string.sns_net_friends);
                requestPeers(currentIndex, url, params);
            } else {
                String url = ImageUrls.getUrl(this, R.string.sns_unkown_friends);
                requestPeers(currentIndex, url, params);

            }
        }
        // Runs as soon as the three requests are issued, on whatever the friends list holds at
        // that moment, and assigns a new list object to groups.
        groupFriends(friends);
    }

    /**
     * Each call builds a fresh HttpRequester; the httpClient field is not used here. The tab index
     * is handed to the response handler so it can tell which tab the reply is for.
     */
    public void requestFriends(int tabIndex, String url, RequestParams params) {
        HttpRequester requester = new HttpRequester();
        requester.request(HttpMethod.POST, url, params, new FriendsResponseHandler(this, tabIndex));
    }

    /**
     * Same shape as requestFriends but replies go to PeersResponseHandler; used for tabs 1 and 2.
     */
    public void requestPeers(int tabIndex, String url, RequestParams params) {
        HttpRequester requester = new HttpRequester();
        requester.request(HttpMethod.POST, url, params, new PeersResponseHandler(this, tabIndex));
    }

    // 加载最近的消息
    final void loadMessages() {
        // Each call replaces msgs with a new empty list before the request is sent.
        msgs = new ArrayList<ChatMsgEntity>();
        String url = ImageUrls.getUrl(this, R.string.sns_user_msgs);
        HttpRequester requester = new HttpRequester();
        RequestParams params = new RequestParams();
        // Example: pageIndex 2 with pageSize 20 gives begin 40 and plen 20.
        params.add("uid", uid, "s_id", sessionId, "s_udid", uid, "begin", pageIndex * pageSize, "plen", pageSize);
        requester.request(HttpMethod.POST, url, params, new MessagesResponseHandler(this));
    }

    // 生成朋友列表
    // 按0 ,1,2分别成为不同的组
    final void groupFriends(List<FriendInfo> friends) {
        // Builds exactly tabTitles.length groups in order; each gets the friends whose getGroup()
        // equals its index, so friends with any other value are left out and an empty input yields
        // three empty groups.
        groups = new ArrayList<GroupFriend>();
        for (int idx = 0; idx < tabTitles.length; idx++) {
            List<FriendInfo> children = new ArrayList<FriendInfo>();
            GroupFriend group = new GroupFriend(tabTitles[idx], children);
            for (FriendInfo friend : friends) {
                if (friend.getGroup() == idx) {
                    children.add(friend);
                }
            }
            groups.add(group);
        }
    }

    // 加载周围人
    final void loadNearbyUsers() {
        // Coordinates and address are read from UserSession as strings and sent as they are,
        // together with the app kind string resource.
        nearUsers = new ArrayList<NearUser>();
        String url = ImageUrls.getUrl(this, R.string.nearby_users);
        String gps_lng = UserSession.getInstance().getGpsLng();
        String gps_lat = UserSession.getInstance().getGpsLat();
        String addr = UserSession.getInstance().getAddress();
        HttpRequester requester = new HttpRequester();
        RequestParams params = new RequestParams();
        // begin is nearPageIndex * nearPageSize, so 0 and 20 request the first 20 users.
        params.add("uid", uid, "s_id", sessionId, "s_udid", uid, "gps_lng", gps_lng, "gps_lat", gps_lat, "loc_addr",
                addr, "begin", nearPageIndex * nearPageSize, "plen", nearPageSize, "app_kind",
                getString(R.string.ibg_kind));
        requester.request(HttpMethod.POST, url, params, new NearbyResponseHandler(this));
    }

    private void initTabs() {

        // Hidden at first; onResume sets its visibility from the pending request count.
        requestLayout = (LinearLayout) findViewById(R.id.friend_request_list);
        requestLayout.setVisibility(View.GONE);

        requestLayout.setOnClickListener(new RequestLayoutClickListener(this));
        requestCountText = (TextView) findViewById(R.id.friend_list_size);

        requestCountText.setText("");

        // Each tab pairs a label with a cursor line image; only the selected tab's cursor is
        // visible, starting with tab 1.
        tab1 = (TextView) findViewById(R.id.chart_tab1);
        cursor1 = (ImageView) findViewById(R.id.chart_iv1);
        cursor1.setVisibility(View.VISIBLE);
        cursor1.setBackgroundDrawable(DrawableUtil.getDrawable("oc_at_me_top_nav_line_color"));

        tab1.setOnClickListener(this);
        tab2 = (TextView) findViewById(R.id.chart_tab2);
        cursor2 = (ImageView) findViewById(R.id.chart_iv2);
        cursor2.setVisibility(View.INVISIBLE);

        cursor2.setBackgroundDrawable(DrawableUtil.getDrawable("oc_at_me_top_nav_line_color"));
        tab2.setOnClickListener(this);
        tab3 = (TextView) findViewById(R.id.chart_tab3);
        cursor3 = (ImageView) findViewById(R.id.chart_iv3);
        cursor3.setVisibility(View.INVISIBLE);
        cursor3.setBackgroundDrawable(DrawableUtil.getDrawable("oc_at_me_top_nav_line_color"));
        tab3.setOnClickListener(this);

        // Each colour is set twice, first from the R.color resource and then from DrawableUtil by
        // name, so the second value is what shows; the name ending in an underscore marks the
        // selected tab.
        tab1.setTextColor(this.getResources().getColor(R.color.oc_at_me_top_nav_font_color_));
        tab1.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color_"));
        tab2.setTextColor(this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
        tab2.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
        tab3.setTextColor(this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
        tab3.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pageViews = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages 0 and 2 both inflate chat_tab3, so each lookup of loading_data and tab3_listView
        // must go through its own page view; page 1 uses chart_tab2.
        View view1 = inflater.inflate(R.layout.chat_tab3, null);
        msgLoadingView = (RelativeLayout) view1.findViewById(R.id.loading_data);
        msgLoadingView.setVisibility(View.VISIBLE);
        View view2 = inflater.inflate(R.layout.chart_tab2, null);
        View view3 = inflater.inflate(R.layout.chat_tab3, null);
        nearLoadingView = (RelativeLayout) view3.findViewById(R.id.loading_data);
        nearLoadingView.setVisibility(View.VISIBLE);
        // The add order fixes the page indexes used by onPageSelected and onClick: 0 messages, 1
        // friends, 2 nearby.
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);

        /* 设置adapter */
        viewPager.setAdapter(new PageViewAdapter(pageViews));
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
        msgListView = (XListView) view1.findViewById(R.id.tab3_listView);
        msgListView.setOnItemClickListener(new FriendItemClickListener(this));
        // Pull-to-load-more is off for this list; only the refresh listener is attached.
        msgListView.setPullLoadEnable(false);
        msgListView.setXListViewListener(new FriendRefreshListener(this));

        friendListView = (FriendListView) view2.findViewById(R.id.tab2_listView);
        // groups must already be assigned here, which loadFriends does earlier in initViews.
        groupAdapter = new FriendGroupAdapter(this, groups);
        friendListView.setAdapter(groupAdapter);
        friendListView.setGroupIndicator(null);
        friendListView.setDivider(null);
        friendListView.setFocusable(true);

        nearListView = (XListView) view3.findViewById(R.id.tab3_listView);
        nearListView.setOnItemClickListener(new MessageItemClickListener(this));
        // Pull-to-load-more is off here too; only refresh is wired.
        nearListView.setPullLoadEnable(false);
        nearListView.setXListViewListener(new MessageRefreshListener(this));

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * For each page, the selected tab gets the underscore colour and a visible cursor while
         * the other two are reset; currentPage is updated after the switch for every index.
         */
        public void onPageSelected(int pageIdx) {
            switch (pageIdx) {
            case 0:
                tab1.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color_));
                tab1.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color_"));
                tab2.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab2.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                tab3.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab3.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.INVISIBLE);
                cursor3.setVisibility(View.INVISIBLE);

                break;
            case 1:
                 // Every visit to the friends page reissues all three friend requests and rebuilds
                 // groups.
                 loadFriends();
                tab1.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab1.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                tab2.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color_));
                tab2.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color_"));
                tab3.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab3.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                cursor1.setVisibility(View.INVISIBLE);
                cursor2.setVisibility(View.VISIBLE);
                cursor3.setVisibility(View.INVISIBLE);

                break;
            case 2:
                if (needLoadNearby) {
                    loadNearbyUsers();
                    needLoadNearby = !needLoadNearby;
                }
                tab1.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab1.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                tab2.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color));
                tab2.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color"));
                tab3.setTextColor(FriendListActivity.this.getResources().getColor(R.color.oc_at_me_top_nav_font_color_));
                tab3.setTextColor(DrawableUtil.getColor("oc_at_me_top_nav_font_color_"));
                cursor1.setVisibility(View.INVISIBLE);
                cursor2.setVisibility(View.INVISIBLE);
                cursor3.setVisibility(View.VISIBLE);
                break;
            }
            currentPage = pageIdx;
        }

    }

    @Override
    public void onClick(View v) {
        // Clicking a tab only moves the pager; colours, cursors and loading are handled when
        // onPageSelected fires.
        switch (v.getId()) {
        case R.id.chart_tab1:
            viewPager.setCurrentItem(0);
            break;
        case R.id.chart_tab2:
            viewPager.setCurrentItem(1);
            break;
        case R.id.chart_tab3:
            viewPager.setCurrentItem(2);
            break;
        default:
            break;
        }
    }

    @Override
    protected void initData() {
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    };

    @Override
    protected void onPause() {
        super.onPause();
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A positive count shows the banner with its text, e.g. 3 gives "您有3个好友请求"; zero or less
        // hides it.
        if (UserSession.getInstance().getFriendRequestCount() > 0) {
            requestLayout.setVisibility(View.VISIBLE);
            requestCountText.setText("您有" + UserSession.getInstance().getFriendRequestCount() + "个好友请求");
        } else {
            requestLayout.setVisibility(View.GONE);
        }
    };
}
