/*
 * Robolectric tests of HuashuoSettingActivity against the ServerTestBase server. open builds a
 * fresh activity each call and keeps it in a, so tap and the assertions act on the newest one, and
 * a second open shows what the first one stored. tap returns the next started intent, or null when
 * the click starts none. Tests that also need MainActivity keep it in ChannelsTest.controller and
 * close it in a finally block, so its teardown runs even when an assertion fails.
 */
package com.eltevio.dgc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevio.dgc.activity.*;
import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.util.PathUtil;
import com.eltevio.dgc.util.session.UserSession;
import com.selnotia.fjrl.HuashuoSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import selnotia.basic.UserRegistShareAppActivity;
import selnotia.cache.LocalStore;
import selnotia.fjrl.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen. */
public class SettingsTest extends ServerTestBase {
    private HuashuoSettingActivity a;

    private HuashuoSettingActivity open() {
        return a = Robolectric.buildActivity(HuashuoSettingActivity.class).setup().get();
    }

    private Intent tap(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Presses the positive button of the most recent dialog, which must exist.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void userRowFollowsTheSignedInUser() throws Exception {
        UserSession session = UserSession.getInstance();
        session.setUid("10001");
        session.setUserName("林小溪");
        session.setHeadUrl("h10001");
        // MainActivity stays open beside the settings screens while the login state changes, and
        // closes in the finally block.
        ChannelsTest.controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertEquals("林小溪", ((TextView) open().findViewById(R.id.name)).getText().toString());
            assertEquals(PersonalMainActivity.class.getName(), tap(R.id.user_info_area).getComponent().getClassName());
            session.setUid(null);
            // After the session is cleared and the event is posted, a newly opened screen shows
            // the signed-out tips and its user row leads to LoginActivity.
            EventBus.getDefault().post(new LoginStatusEvent());
            assertEquals(a.getString(R.string.user_unlogin_tips), ((TextView) open().findViewById(R.id.name)).getText().toString());
            assertEquals(LoginActivity.class.getName(), tap(R.id.user_info_area).getComponent().getClassName());
        } finally {
            ChannelsTest.closeApp();
        }
    }

    @Test
    public void rowsOpenShareProtocolAndMoreInfo() {
        open();
        Intent share = tap(R.id.share);
        assertEquals(UserRegistShareAppActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("share_app", false));
        assertEquals(MoreInfoWebViewActivity.class.getName(), tap(R.id.more_info_area).getComponent().getClassName());
        tap(R.id.user_protocol_tips);
        // The protocol row opens a dialog rather than a screen, so its message is checked in place
        // of an intent.
        assertEquals(a.getString(R.string.huashuo_user_protocol), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offlineCheckOffersWirelessSettings() {
        // A null active network makes the update check offer a dialog whose confirm starts the
        // system wireless settings action.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        tap(R.id.check_update_area);
        confirm();
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void clearingDeletesTheCachedFiles() throws Exception {
        File cache = context().getCacheDir();
        // One file in each cache folder the two clear rows cover: images, thumbnails, audio and
        // the PathUtil cache folder.
        File[] files = {new File(cache, "images/a"), new File(cache, "images_wh32/a"), new File(cache, "audio/b"),
                new File(PathUtil.getCacheDir(), "shot.png")};
        for (File f : files) {
            // mkdirs returns false when the folder already exists, so each folder must be new.
            assertTrue(f.getParentFile().mkdirs() && f.createNewFile());
        }
        open();
        for (int row : new int[]{R.id.clear_audio_cache, R.id.clear_img_cache}) {
            // Reset so the wait for the second row cannot match the first row's toast.
            ShadowToast.reset();
            tap(row);
            // Nothing is deleted before the confirm.
            assertTrue(files[3].exists());
            confirm();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The success toast comes after background work, so each poll also runs
                    // main-looper tasks due within 20 ms.
                    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                    return "清除成功".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        }
        // Every parent folder is gone, so clearing removes the folders themselves, not only their
        // files.
        for (File f : files) {
            assertFalse(f.getPath(), f.getParentFile().exists());
        }
    }

    @Test
    public void phoneDownloadChoiceIsKept() {
        CheckBox box = (CheckBox) open().findViewById(R.id.phone_down_img_checkbox);
        // The download box starts checked; one click unchecks it, and a new screen reads the
        // stored choice.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(((CheckBox) open().findViewById(R.id.phone_down_img_checkbox)).isChecked());
    }

    @Test
    public void languageListPutsCurrentFirstAndEnglishLastsAfterTheRestart() {
        UserSession.getInstance().setLanguageId(1);
        // Language id 1 puts English first and id 0 puts the Chinese entry first, so the current
        // language always leads the list.
        assertEquals("English,简体中文", items((Spinner) open().findViewById(R.id.setting_tv)));
        UserSession.getInstance().setLanguageId(0);
        Spinner s = (Spinner) open().findViewById(R.id.setting_tv);
        assertEquals("简体中文,English", items(s));
        // Choosing English restarts the app: MainActivity gets the restart extra, the settings
        // screen finishes and the session stores id 1.
        s.setSelection(1);
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("RESTART_APP_AS_LANGUAGE", false) && a.isFinishing());
        assertEquals(1, UserSession.getInstance().getLanguageId());
        // The restarted app shows the English tab label despite a Chinese device locale, so the
        // stored language outranks it.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        ChannelsTest.controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        try {
            assertEquals("Home", ((TextView) ChannelsTest.controller.get().findViewById(R.id.main_tab_home)).getText().toString());
        } finally {
            ChannelsTest.closeApp();
        }
    }

    /**
     * Joins the spinner's items with commas; "" + turns the first item into its string form.
     */
    private static String items(Spinner s) {
        String out = "" + s.getItemAtPosition(0);
        for (int i = 1; i < s.getCount(); i++) {
            out += "," + s.getItemAtPosition(i);
        }
        return out;
    }

    @Test
    public void updateBadgeFromCachedStatus() {
        LocalStore store = new LocalStore(context());
        // A cached app version of 4 shows the news badge (0, VISIBLE); 3 hides it (8, GONE).
        store.put("user-status-all-json", "{\"app_ver\":4}", "");
        assertEquals(0, open().findViewById(R.id.app_news).getVisibility());
        store.put("user-status-all-json", "{\"app_ver\":3}", "");
        assertEquals(8, open().findViewById(R.id.app_news).getVisibility());
    }
}
