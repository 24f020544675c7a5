/*
 * The start screen keeps three tab fragments and shows one at a time. It does this by hiding the
 * others in one transaction and colouring the chosen label. On creation it applies the saved
 * language, registers with EventBus and with the notify center's broadcast, and starts the notify
 * center after copying the session's user into the local store. A channel event either fetches the
 * signed-in user's channel list into that user's database or uploads the stored ids. The home tab
 * reports its popup here, so back can close it first.
 */
package com.eltevio.dgc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevio.dgc.entity.PindaoInfo;
import com.eltevio.dgc.entity.api.SectionNewsApi;
import com.eltevio.dgc.entity.event.DynamicInfoEvent;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.fragment.HomeFragment;
import com.eltevio.dgc.fragment.MeFragment;
import com.eltevio.dgc.fragment.SectionFragment;
import com.eltevio.dgc.util.DbUtil;
import com.eltevio.dgc.util.http.ApiCallback;
import com.eltevio.dgc.util.http.ApiRequest;
import com.eltevio.dgc.util.language.LanguageType;
import com.eltevio.dgc.util.session.UserSession;
import com.google.gson.Gson;
import com.selnotia.fjrl.NewsNotifyCenter;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.util.LogUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import selnotia.cache.LocalStore;
import selnotia.fjrl.R;

/**
 * The start screen: a bottom bar of three tabs, home, channels and me.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Index 0 is home, 1 is channels and 2 is me. The index also builds the tag "tab" + index,
     * which is how onCreate finds restored fragments again.
     */
    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;
    /**
     * Stays -1 until the first select. onClick compares it with 0 to tell a second tap on home
     * from a first one.
     */
    private int current = -1;
    private boolean homePopupShowing;
    private NewsNotifyCenter notifyCenter;
    /** Takes the notify center's broadcast: keeps app_ver and freq_cnt, then posts DynamicInfoEvent. */
    private final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When no status is cached, the session keeps its values and the event is still
            // posted. optInt falls back to the current value, so a status of {"app_ver":5} sets
            // the remote version to 5 and leaves the friend request count as it was.
            JSONObject status = NewsNotifyCenter.loadCachedStatus(context);
            if (status != null) {
                UserSession session = UserSession.getInstance();
                session.setRemoteAppVersion(status.optInt("app_ver", session.getRemoteAppVersion()));
                session.setFriendRequestCount(status.optInt("freq_cnt", session.getFriendRequestCount()));
            }
            EventBus.getDefault().post(new DynamicInfoEvent());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in settings holds from the start on.
        for (LanguageType language : LanguageType.values()) {
            // This runs before setContentView, so the layout's strings come from the chosen
            // locale's resources. If no id matches, the device locale stays.
            if (language.getId() == UserSession.getInstance().getLanguageId()) {
                Configuration configuration = getResources().getConfiguration();
                configuration.locale = language.getLocale();
                getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            }
        }
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{(TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_section), (TextView) findViewById(R.id.main_tab_me)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // After a recreation the system has restored the tabs already.
        for (int i = 0; i < tabs.length; i++) {
            // On a fresh start no fragment has the tag, so this gives null and a new fragment is
            // made below.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        if (tabs[0] == null) {
            tabs[0] = new HomeFragment();
        }
        if (tabs[1] == null) {
            tabs[1] = new SectionFragment();
        }
        if (tabs[2] == null) {
            tabs[2] = new MeFragment();
        }
        select(0);
        // The activity registers before posting so that its own onEventMainThread(PindaoListEvent)
        // receives the first pin_dao_refresh.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new PindaoListEvent("pin_dao_refresh"));
        IntentFilter notifyFilter = new IntentFilter("notify-center:action");
        // From API 33 a receiver registered at run time must say whether it is exported.
        // RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notifyReceiver, notifyFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notifyReceiver, notifyFilter);
        }
        notifyCenter = new NewsNotifyCenter(getApplicationContext());
        // The receiver is registered before the first refresh, so a broadcast from that refresh is
        // not missed.
        refreshNotifyCenter();
    }

    /**
     * The notify center asks the server about the user that the device holds; the settings screen
     * reads the user from the same store (signed in when login_phone equals ibg_udid).
     */
    private void refreshNotifyCenter() {
        UserSession session = UserSession.getInstance();
        LocalStore store = new LocalStore(this);
        store.put("ibg_udid", session.getUid(), "");
        // ibg_udid and login_phone both get the uid, so when a uid is present the settings screen
        // finds them equal and sees the user as signed in.
        store.put("login_phone", session.getUid(), null);
        store.put("user-name", session.getUserName(), "");
        store.put("user-img-id", session.getHeadUrl(), "0");
        // The refresh starts only after the store holds the current user, so the server is asked
        // about that user.
        notifyCenter.startRefresh();
    }

    /** After a logout or login the notify center asks about the new user. */
    public void onEventMainThread(LoginStatusEvent event) {
        refreshNotifyCenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes both registrations made in onCreate, so no event or broadcast reaches the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(notifyReceiver);
    }

    /**
     * pin_dao_refresh stores the signed-in user's channel list from the server in the user's
     * database, then posts pin_dao_load; pin_dao_upload sends the stored channel ids, in order.
     */
    public void onEventMainThread(PindaoListEvent event) {
        // The uid is read once, when the event arrives. The callback stores the reply in that
        // uid's database even if the session changes before the reply comes back.
        final String uid = UserSession.getInstance().getUid();
        if (event.action.equals("pin_dao_refresh")) {
            new ApiRequest(new ApiCallback() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    SectionNewsApi api = new Gson().fromJson(response.result, SectionNewsApi.class);
                    // A null api comes from an empty body. With ret false the stored list is left
                    // as it was.
                    if (api == null || !api.isRet()) {
                        return;
                    }
                    DbManager db = DbUtil.getDbHelper(MainActivity.this, uid);
                    try {
                        // Deleting first, then saving, replaces the whole list. On a DbException,
                        // pin_dao_load is not posted.
                        db.deleteAll(PindaoInfo.class);
                        db.saveAll(api.getList());
                    } catch (DbException e) {
                        LogUtils.error("channels not stored", e);
                        return;
                    }
                    // This is posted only after the save, so listeners that reload from the
                    // database see the new list.
                    EventBus.getDefault().post(new PindaoListEvent("pin_dao_load"));
                }
            }).request(ImageUrls.getUrl(this, R.string.pindao_user_list_url), true, "uid", uid);
        } else if (event.action.equals("pin_dao_upload")) {
            StringBuilder ids = new StringBuilder();
            try {
                for (PindaoInfo info : DbUtil.getDbHelper(this, uid).findAll(PindaoInfo.class)) {
                    // A comma goes before every id but the first, so ids 3, 7 and 12 give
                    // "3,7,12". No stored channel gives an empty string. The ids keep the order
                    // findAll returns.
                    ids.append(ids.length() > 0 ? "," : "").append(info.getId());
                }
            } catch (DbException e) {
                LogUtils.error("channels unreadable", e);
                return;
            }
            new ApiRequest(new ApiCallback()).request(ImageUrls.getUrl(this, R.string.pindao_upload_url), true,
                    "uid", uid, "ids", ids);
        }
    }

    /** A tap on a tab shows it; a second tap on home scrolls its current list to the top. */
    @Override
    public void onClick(View v) {
        // Matching by view identity maps the tapped label to its tab index.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                // A second tap on home does not call select again. It asks the home fragment to
                // refresh its current tab.
                if (i == 0 && current == 0) {
                    ((HomeFragment) tabs[0]).refreshCurrentTab();
                } else {
                    select(i);
                }
            }
        }
    }

    private void select(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every other added tab is hidden: restored tabs come back shown.
        for (Fragment tab : tabs) {
            if (tab != tabs[index] && tab.isAdded()) {
                ft.hide(tab);
            }
        }
        if (tabs[index].isAdded()) {
            ft.show(tabs[index]);
        } else {
            // A tab is added only on its first showing, with the tag onCreate looks for after a
            // recreation.
            ft.add(R.id.main_content, tabs[index], "tab" + index);
        }
        ft.commit();
        // current is set at once, while the committed transaction itself runs later on the main
        // thread.
        current = index;
        for (int i = 0; i < tabViews.length; i++) {
            // Only the chosen label gets the selected colour.
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
    }

    /** Told by the home tab when its reorder popup opens or closes; back then closes it. */
    public void onHomePopupChanged(boolean showing, PopupWindow popup) {
        homePopupShowing = showing;
    }

    @Override
    public void onBackPressed() {
        // While the popup is open, back closes it and stays on this screen.
        if (homePopupShowing) {
            ((HomeFragment) tabs[0]).hidePopup();
        } else {
            super.onBackPressed();
        }
    }
}
