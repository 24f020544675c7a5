/*
 * Robolectric tests of the me tab inside MainActivity and of ActsListActivity, run against the
 * ServerTestBase server. openMe sets session fields for user 10001, builds MainActivity, switches
 * to the me tab and keeps the activity in a. click, text and next then act on that activity. Tests
 * that check PindaoListEvent traffic register this object on the bus only after openMe, so events
 * contains only what their own actions post.
 */
package com.eltevio.dgc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.activity.*;
import com.eltevio.dgc.entity.event.DynamicInfoEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.util.session.UserSession;
import com.selnotia.fjrl.HuashuoSettingActivity;
import com.waychel.tools.activity.AddPhotosActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import selnotia.fjrl.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab as MainActivity shows it, and the activity list it opens. */
public class MeTest extends ServerTestBase {
    /**
     * Action strings of the PindaoListEvents delivered while this object is registered, in arrival
     * order.
     */
    private final List<String> events = new ArrayList<String>();
    private UserSession session;
    private Activity a;

    public void onEvent(PindaoListEvent e) {
        events.add(e.action);
    }

    /**
     * Unregisters after each test; tests that never registered reach this too.
     */
    @After
    public void settle() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The uid is always 10001; passing null leaves the user name and phone null, which the tab
     * shows as signed out.
     */
    private void openMe(String name) {
        session = UserSession.getInstance();
        session.setUid("10001");
        session.setUserName(name);
        session.setPhone(name);
        session.setHeadUrl("0");
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.main_tab_me);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the clicked view so a caller can read its label after the click.
     */
    private View click(int id) {
        View v = a.findViewById(id);
        v.performClick();
        return v;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the oldest unread start targets cls and returns that intent for its extras; a
     * null result, when nothing started, fails with a NullPointerException.
     */
    private Intent next(Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void signedOutOffersLogin() {
        openMe(null);
        assertEquals(a.getString(R.string.oc_me_un_login_hint_one), text(R.id.me_nick));
        // The bottom button reads as login while signed out, and clicking it opens LoginActivity.
        assertEquals(a.getString(R.string.oc_me_login), text(click(R.id.user_home_logout_btn).getId()));
        next(LoginActivity.class);
        click(R.id.touxiang);
        next(LoginActivity.class);
    }

    @Test
    public void signedInShowsServerProfile() throws Exception {
        openMe("x");
        // The server's profile for 10001 replaces the placeholder name "x" once its reply arrives.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(R.id.me_nick).equals("林小溪");
            }
        });
        assertEquals("UID：10001", text(R.id.me_uid));
        assertEquals("手机：13800000001", text(R.id.me_phone));
        assertEquals(a.getString(R.string.oc_me_logout), text(R.id.user_home_logout_btn));
    }

    @Test
    public void logoutConfirmClearsSession() {
        openMe("x");
        EventBus.getDefault().register(this);
        click(R.id.user_home_logout_btn);
        // The latest dialog is the logout confirm opened by the click above.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(!d.isShowing() && session.getUid() == null);
        assertEquals(a.getString(R.string.oc_me_un_login_hint_one), text(R.id.me_nick));
        // Confirming posts exactly one refresh action.
        assertEquals("[pin_dao_refresh]", events.toString());
    }

    @Test
    public void newHeadIsUploadedAndStored() throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Writes an 8 by 8 PNG into the public pictures folder so the picker has one image to
        // list.
        pics.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pics, "me.png"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        openMe("x");
        // Lets the startup replies land before the avatar tap.
        drain();
        click(R.id.touxiang);
        Intent pick = next(AddPhotosActivity.class);
        Activity picker = Robolectric.buildActivity(AddPhotosActivity.class, pick).setup().get();
        // The picker's content view holds the list as its first child, and item 0 is the image
        // written above.
        shadowOf((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // Hands the picker's result code and intent back to the me tab as the result for the pick
        // request.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The head url switches to the id the upload reply returns, which starts with
                // "up".
                return session.getHeadUrl().startsWith("up");
            }
        });
        // Scanner.next returns only the first whitespace-free token, so the check covers that
        // token of the server's reply.
        String info = new Scanner(new URL(server.getUrl() + "/user/info?phone_uid=10001").openStream(), "UTF-8").next();
        assertTrue(info, info.contains("\"img_id\":\"" + session.getHeadUrl() + "\""));
    }

    @Test
    public void rowsOpenTheirScreens() {
        openMe("x");
        // Parallel arrays: clicking rows[i] must open screens[i].
        int[] rows = {R.id.me_card_btn, R.id.me_info, R.id.me_history_btn, R.id.me_about_btn, R.id.me_set_btn, R.id.me_personal_btn};
        Class<?>[] screens = {MyCardActivity.class, PersonalMainActivity.class, PersonalMainActivity.class,
                MoreInfoWebViewActivity.class, HuashuoSettingActivity.class, ActsListActivity.class};
        Intent last = null;
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            last = next(screens[i]);
        }
        // The last row opens ActsListActivity with the signed-in uid.
        assertEquals("10001", last.getStringExtra("user_id"));
        a.findViewById(R.id.me_set_btn).performLongClick();
        // The long click toasts the active network's type, which reads MOBILE here.
        assertEquals("当前网络：MOBILE", ShadowToast.getTextOfLatestToast());
        session.setRemoteAppVersion(7);
        a.findViewById(R.id.me_about_btn).performLongClick();
        // The toast shows the app's version 3 and the remote version just set.
        assertEquals("当前版本：3，最新版本：7", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnPagePostsRefresh() {
        openMe("x");
        EventBus.getDefault().register(this);
        ((View) a.findViewById(R.id.me_info).getParent()).performClick();
        assertEquals("[pin_dao_refresh]", events.toString());
    }

    @Test
    public void updateBadgeNeedsANewerKnownVersion() {
        openMe("x");
        // Each case pairs a remote version with the badge visibility: 4 is newer than 3 and shows
        // it, 0 counts as unknown and 3 as equal, and both hide it.
        for (int[] c : new int[][]{{4, View.VISIBLE}, {0, View.GONE}, {3, View.GONE}}) {
            session.setRemoteAppVersion(c[0]);
            EventBus.getDefault().post(new DynamicInfoEvent());
            assertEquals("remote " + c[0], c[1], a.findViewById(R.id.new_app_img).getVisibility());
        }
    }

    @Test
    public void actsListDeletesARow() throws Exception {
        Intent i = new Intent(context(), ActsListActivity.class).putExtra("user_id", "10001");
        // The list loads from the server without the me tab, using the user_id extra only.
        ListView l = (ListView) Robolectric.buildActivity(ActsListActivity.class, i).setup().get().findViewById(R.id.acts_list_view);
        waitFor(hasRows(l, 2));
        // Builds the first data row directly from the adapter, past any headers.
        View row = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
        assertEquals("世纪公园夜跑", ((TextView) row.findViewById(R.id.acts_subject)).getText().toString());
        row.findViewById(R.id.del_acts).performClick();
        // Deleting on the server and in the list leaves one row.
        waitFor(hasRows(l, 1));
    }
}
