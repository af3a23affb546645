package com.IQzone.postitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.smaato.soma.PostitialOrmmaBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PostitialStandIn;
import standin.SomaStandIn;
import standin.StandInServer;
import unnamed.AdControllerImpl;
import unnamed.AdFormat;
import unnamed.AdResult;
import unnamed.Callback;
import unnamed.ContextAwareWebView;
import unnamed.HostActivity;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        Postitial.instance = null;
        Postitial.apiUrl = PostitialStandIn.install();
        SomaStandIn.install();
        SomaStandIn.noAd = false;
        Postitial.interstitialFormat = AdFormat.STATIC_INTERSTITIAL;
        server = StandInServer.get();
        server.clear();
        app = RuntimeEnvironment.getApplication();
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The first view of the type in the tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean logged(int eventType) {
        return server.received("/postitial/log").stream()
                .anyMatch(request -> PostitialStandIn.form(request).get("e0").startsWith(eventType + ","));
    }

    /** A game page that the user leaves for the home screen; the host activity that this starts. */
    private ActivityController<HostActivity> leaveTheApp() throws Exception {
        ActivityController<PostitialTest.Page> page = Robolectric.buildActivity(PostitialTest.Page.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, PostitialTest.Page.class);
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        page.pause();
        await("the host activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, intent).setup();
        await("the interstitial on screen", () -> Postitial.instance.interstitial.isShowing());
        return host;
    }

    @Test
    public void leavingTheAppShowsTheStandInsAdInTheHostAndTheCloseButtonClosesIt() throws Exception {
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ContextAwareWebView ad = find(content, ContextAwareWebView.class);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains(server.url() + "/soma/image?"));
        shadowOf(ad).getWebViewClient().onPageFinished(ad, null);
        await("the beacon", () -> server.received("/soma/beacon").size() == 1);
        await("the logs", () -> logged(19) && logged(20) && logged(21));
        ImageButton close = host.get().findViewById(ViewIds.CLOSE_BUTTON);
        await("the close image", () -> {
            host.resume();
            return close.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) close.getDrawable()).getBitmap() != null;
        });

        close.performClick();
        assertTrue(host.get().isFinishing());
        host.pause().stop().destroy();
        assertEquals(AdControllerImpl.IDLE, Postitial.instance.interstitial.getStatus());
    }

    @Test
    public void aTapOnTheAdShowsItsLandingPageWhoseTelLinkDials() throws Exception {
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ContextAwareWebView ad = find(content, ContextAwareWebView.class);
        long now = SystemClock.uptimeMillis();
        assertTrue("the tap goes to the landing page", !ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        ViewGroup root = host.get().findViewById(ViewIds.ROOT_LAYOUT);
        await("the landing page over the ad", () -> root.getChildCount() == 3);
        WebView landing = find(root.getChildAt(1), WebView.class);
        String page;
        try (InputStream in = new URL(shadowOf(landing).getLastLoadedUrl()).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(page);
        assertTrue(tel.find());

        assertTrue(shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, tel.group(1)));
        Intent dial = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse(tel.group(1)), dial.getData());
    }

    @Test
    public void theOrmmaBridgeExpandsResizesOpensAndClosesARichMediaInterstitial() throws Exception {
        Postitial.interstitialFormat = AdFormat.RICH_MEDIA_INTERSTITIAL;
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ViewGroup root = host.get().findViewById(ViewIds.ROOT_LAYOUT);
        await("the expanded view over the ad", () -> find(root.getChildAt(1), ContextAwareWebView.class) != null);
        ContextAwareWebView ad = find(root.getChildAt(1), ContextAwareWebView.class);
        PostitialOrmmaBridge bridge = (PostitialOrmmaBridge) shadowOf(ad).getJavascriptInterface("smaato_bridge");

        bridge.expand(0, 0, 0, 0, "", "");
        await("the expanded event", () -> String.valueOf(shadowOf(ad).getLastLoadedUrl()).startsWith("javascript:window.ormmaview.fireChangeEvent({state: 'expanded'"));

        FrameLayout container = find(content, FrameLayout.class);
        bridge.setResizeProperties("{\"width\": \"200\", \"height\": \"100\"}");
        bridge.resize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, container.getLayoutParams().width);
        assertEquals(100, container.getLayoutParams().height);

        bridge.open("https://example.com/offer");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/offer", view.getDataString());

        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.get().isFinishing());
    }
}
