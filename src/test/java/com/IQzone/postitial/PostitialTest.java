/*
 * Robolectric tests of the SDK's core behaviour on a plain Page activity: when leaving the app
 * triggers a launch, how a configuration answer is applied and stored, how queued log events are
 * sent and kept across a restart, and how crash reports are sent. Page forwards its lifecycle to
 * Postitial.initialize(...).getMonitor(), and start registers a RecordingLauncher so launches are
 * only recorded. Tests steer the monitor through runningTask, which sets the task list the
 * ActivityManager shadow reports, and steer the server through PostitialStandIn's static fields,
 * which setUp resets.
 */
package com.IQzone.postitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.PostitialStandIn;
import standin.StandInServer;
import unnamed.Ad2;
import unnamed.AfterExitAction;
import unnamed.Cache;
import unnamed.CacheFactory;
import unnamed.CacheFileFactory;
import unnamed.Callback;
import unnamed.InputStreamConverter;
import unnamed.InverseConverter;
import unnamed.Launcher;
import unnamed.RetrievedEvent;
import unnamed.SerializingConverter;

@RunWith(RobolectricTestRunner.class)
public class PostitialTest {

    /** A game page: it calls the SDK as the game's pages do. */
    public static class Page extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // initialize is called on every lifecycle step; the first test checks it returns the
            // same instance each time.
            Postitial.initialize(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The monitor decides on each pause, from the running task, whether the user left the
            // app.
            Postitial.initialize(this).getMonitor().onResumed(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            Postitial.initialize(this).getMonitor().onPaused(this);
        }
    }

    public static class OtherPage extends Page {
    }

    /** Stands in for part 2's interstitial launcher: records the launches. */
    static final class RecordingLauncher implements Launcher {
        /**
         * Each launch adds its mode, so tests check both how many launches happened and of which
         * kind.
         */
        final List<AfterExitAction> launches = new ArrayList<AfterExitAction>();

        public boolean isEnabled() {
            return true;
        }

        public void launch(AfterExitAction mode, Callback callback) {
            launches.add(mode);
        }

        /**
         * Orientation changes are ignored; the tests only look at launches.
         */
        public void setOrientation(int orientation) {
        }
    }

    private StandInServer server;
    private final RecordingLauncher launcher = new RecordingLauncher();

    @Before
    public void setUp() throws Exception {
        // Dropping the singleton makes each test initialize Postitial again against a server with
        // the defaults below.
        Postitial.instance = null;
        Postitial.apiUrl = PostitialStandIn.install();
        server = StandInServer.get();
        server.clear();
        PostitialStandIn.failStatus = 0;
        PostitialStandIn.configChanged = false;
        PostitialStandIn.blocklist.clear();
        PostitialStandIn.config.clear();
        // The default configuration answer; tests override single keys before starting a page.
        PostitialStandIn.config.put("v", "1");
        PostitialStandIn.config.put("w", "0");
        PostitialStandIn.config.put("h", "60");
        PostitialStandIn.config.put("f", "true");
        PostitialStandIn.config.put("e", "false");
        PostitialStandIn.config.put("d", "0");
    }

    private Postitial start(ActivityController<? extends Page> page) {
        page.setup();
        Postitial postitial = Postitial.initialize(page.get());
        // The recorder is registered under AFTER_EXIT_BACK; the first test shows it also receives
        // AFTER_EXIT_HOME launches.
        postitial.launchers.setLauncher(AfterExitAction.AFTER_EXIT_BACK, launcher);
        return postitial;
    }

    /** The app's running task as the ActivityManager lists it, with top on top of base. */
    public static void runningTask(Class<?> base, Class<?> top, int activities) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, base);
        task.topActivity = new ComponentName(context, top);
        task.numActivities = activities;
        // The shadow's task list replaces any earlier one, so each call fully defines what the
        // monitor sees.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Conditions are polled for up to 10 seconds; each round idles the main looper first so
        // posted work can run, then sleeps 20 ms for background threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    @Test
    public void leavingTheAppReachesTheLauncherButInAppNavigationAndDisableForDoNot() {
        ActivityController<Page> page = Robolectric.buildActivity(Page.class);
        Postitial postitial = start(page);
        assertSame(postitial, Postitial.initialize(page.get()));
        assertSame(postitial.getMonitor(), Postitial.initialize(page.get()).getMonitor());

        // OtherPage on top of Page in a two-activity task counts as in-app navigation, so the
        // pause launches nothing.
        runningTask(Page.class, OtherPage.class, 2);
        page.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("in-app navigation", Collections.emptyList(), launcher.launches);

        // A single-activity task with Page on top counts as leaving for the home screen.
        runningTask(Page.class, Page.class, 1);
        page.resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home", Arrays.asList(AfterExitAction.AFTER_EXIT_HOME), launcher.launches);

        // While disabled for 60000 ms, the same pause adds no launch.
        postitial.getMonitor().disableFor(60000);
        page.resume().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("disabled", 1, launcher.launches.size());

        // disableFor(-1) re-enables the launcher, as the launch checked below shows.
        postitial.getMonitor().disableFor(-1);
        page.resume();
        // Finishing the last page before its pause makes the launch mode AFTER_EXIT_BACK, recorded
        // as the second launch.
        page.get().finish();
        page.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("back from the last page", AfterExitAction.AFTER_EXIT_BACK, launcher.launches.get(1));
    }

    @Test
    public void aConfigurationAnswerChangesTheStoredSettingsAndTheBlocklist() throws Exception {
        PostitialStandIn.config.put("v", "7");
        PostitialStandIn.config.put("h", "5");
        PostitialStandIn.config.put("e", "true");
        PostitialStandIn.config.put("d", "2");
        // Blocklisting Page's class name is expected to stop launches from this page.
        PostitialStandIn.blocklist.add(Page.class.getName());
        ActivityController<Page> page = Robolectric.buildActivity(Page.class);
        final Postitial postitial = start(page);
        final Context context = RuntimeEnvironment.getApplication();
        // The configuration arrives asynchronously; its flag and value carry the e answer and the
        // blocklisted class name.
        await("the configuration", () -> Boolean.TRUE.equals(Postitial.getConfiguration(postitial).getFlag()));
        assertEquals(Page.class.getName(), Postitial.getConfiguration(postitial).getValue());
        // h is taken as minutes: 5 becomes 5 * 60 * 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, postitial.timing.timeoutMillis);
        final Map<String, String> request = PostitialStandIn.form(server.received("/postitial/config").get(0));
        // The config request carries the session id of this instance's settings.
        assertEquals(String.valueOf(postitial.postitialSettings.getSessionId()), request.get("session"));

        await("the stored settings", () -> {
            // The cache is opened with the same file, size and converters the SDK uses, so it
            // reads what the SDK stored.
            Cache stored = CacheFactory.create(CacheFileFactory.create("postitial-configuration/postitial-settings-cache", context, 32768),
                    new InverseConverter(new InputStreamConverter()), new SerializingConverter());
            // Each stored key matches one answer field: v to the version, d to ads-day, h to the
            // interval, f to ads-enabled and e to logevent-disabled.
            return "7".equals(stored.get("postitial-config-version")) && "2".equals(stored.get("postitial-ads-day"))
                    && "5".equals(stored.get("postitial-interval")) && "true".equals(stored.get("postitial-ads-enabled"))
                    && "true".equals(stored.get("postitial-logevent-disabled"));
        });

        runningTask(Page.class, Page.class, 1);
        page.pause();
        // Even a launch-worthy pause does not launch from a blocklisted page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("blocklisted", Collections.emptyList(), launcher.launches);
    }

    @Test
    public void aQueuedEventReachesTheServerAndLeavesTheQueueAFailedSendKeepsItOverARestart() throws Exception {
        // With failStatus 503 the log endpoint fails, so the event stays queued.
        PostitialStandIn.failStatus = 503;
        final Postitial failing = start(Robolectric.buildActivity(Page.class));
        // Ad2(7, [3, 1]) with timestamp 0, priority 2 and ad type 3; the send after the restart
        // shows these fields in the form.
        failing.retrieved.enqueue(new RetrievedEvent(new Ad2(7, Arrays.asList(3, 1)), 0L, 2, 3));
        await("the failed send", () -> server.received("/postitial/log").size() == 1);
        // The sleep lets the failed send finish; isEnabled stays true while an event waits to be
        // sent.
        Thread.sleep(200);
        assertTrue(failing.retrieved.isEnabled());

        PostitialStandIn.failStatus = 0;
        // A new singleton stands for an app restart; it must find the event kept from the failed
        // send.
        Postitial.instance = null;
        final Postitial restarted = Postitial.initialize(Robolectric.buildActivity(Page.class).setup().get());
        await("the send after the restart", () -> server.received("/postitial/log").size() == 2 && !restarted.retrieved.isEnabled());
        Map<String, String> sent = PostitialStandIn.form(server.received("/postitial/log").get(1));
        // e0 joins the event type 20, the priority 2 and the timestamp 0 as an ISO instant.
        assertEquals("20,2,1970-01-01T00:00:00Z", sent.get("e0"));
        assertEquals("7", sent.get("e0.PartnerAdSourceId"));
        assertEquals("3", sent.get("e0.AdTypeId"));
        assertEquals("3,1", sent.get("e0.AdTypePriorityList"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get("app"));
        // Only one event was sent: there is no e1.
        assertNull(sent.get("e1"));
    }

    @Test
    public void aLogAnswerWithPcAsksForANewConfiguration() throws Exception {
        final Postitial postitial = start(Robolectric.buildActivity(Page.class));
        await("the first configuration", () -> server.received("/postitial/config").size() == 1);
        // With configChanged set, the next log answer carries pc and the SDK asks for the
        // configuration again.
        PostitialStandIn.configChanged = true;
        postitial.retrieved.enqueue(new RetrievedEvent(new Ad2(7, Arrays.asList(3)), 0L, 2, 3));
        await("the second configuration", () -> server.received("/postitial/config").size() == 2);
    }

    @Test
    public void aFailureInTheMonitorSendsACrashReport() throws Exception {
        final ActivityController<Page> page = Robolectric.buildActivity(Page.class);
        start(page);
        // Calling onPaused off the main thread makes the monitor throw; the SDK reports the
        // RuntimeException to the error endpoint.
        Thread offMain = new Thread(() -> Postitial.initialize(page.get()).getMonitor().onPaused(page.get()));
        offMain.start();
        offMain.join();
        await("the crash report", () -> server.received("/postitial/error").size() == 1);
        Map<String, String> report = PostitialStandIn.form(server.received("/postitial/error").get(0));
        assertEquals("class java.lang.RuntimeException", report.get("class"));
        // The stack is form-encoded, so the spaces of the message appear as plus signs.
        assertTrue(report.get("stack").contains("must+be+called+from+the+main+thread"));

        PostitialStandIn.failStatus = 500;
        // With the error endpoint failing, reportError logs under the Postitial tag that the
        // report could not be sent.
        Postitial.reportError(new IllegalStateException(), page.get(), "test", "failing");
        await("the failure", () -> ShadowLog.getLogsForTag("Postitial").stream()
                .anyMatch(log -> log.msg.contains("could not be sent")));
        // The failed report still reached the server; only the response failed.
        assertFalse(server.received("/postitial/error").isEmpty());
    }
}
