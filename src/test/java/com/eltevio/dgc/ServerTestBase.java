package com.eltevio.dgc;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevio.dgc.entity.api.PostsSimpleInfo;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.stub.BbsServer;
import com.eltevio.superlink.SuperLinkWebView;
import com.selnotia.fjrl.SideMenuState;
import com.waychel.tools.http.HttpRequester;
import com.waychel.tools.image.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test class against its own backend stand-in, on a free loopback port that the app's
 * server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static BbsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BbsServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        pointAppAt(server.getUrl());
    }

    protected static void pointAppAt(String url) {
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", url).commit();
    }

    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        SuperLinkWebView.coreFlag = false;
        SideMenuState.notifyCenter = null;
        // Workers that already wait take each task from the queue at once, so drain sees it under way.
        ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(HttpRequester.class, "EXECUTOR")).prestartAllCoreThreads();
        ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(ImageLoader.class, "EXECUTOR")).prestartAllCoreThreads();
    }

    /** Stops the notify centers' polling threads and lets the replies under way arrive in this test. */
    @After
    public void drainReplies() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("NewsNotifyCenter$NewsThread")) {
                ReflectionHelpers.setField(t, "running", false);
                t.interrupt();
                t.join();
            }
        }
        drain();
    }

    /** Runs the main looper until no request or image load is under way and no reply is pending. */
    protected static void drain() throws Exception {
        Callable<Boolean> idle = new Callable<Boolean>() {
            public Boolean call() {
                return idle(HttpRequester.class) && idle(ImageLoader.class) && shadowOf(Looper.getMainLooper()).isIdle();
            }
        };
        // Checked twice, apart, since a worker counts as active only a moment after it takes a task.
        waitFor(idle);
        Thread.sleep(10);
        waitFor(idle);
    }

    private static boolean idle(Class<?> owner) {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(owner, "EXECUTOR");
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Holds once the list shows n rows besides its headers and footers. */
    protected static Callable<Boolean> hasRows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        };
    }

    /** The id of the list's first post, after its headers. */
    protected static String firstId(ListView list) {
        return ((PostsSimpleInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getPost_id();
    }

    /** The texts of the list's last footer, its load-more state. */
    protected static List<String> footer(ListView list) {
        return texts(list.getAdapter().getView(list.getCount() - 1, null, list));
    }

    /** The texts of the shown TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
