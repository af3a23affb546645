/*
 * Drives the app's session reporting and push handling end to end under Robolectric, with AppInfo
 * and UtilServer both pointed at the StandInServer. Each test calls AppInfo's session methods or
 * sends the broadcasts the platform would send. Robolectric only records service starts, so the
 * tests then build GCMIntentService or ServicePushAlert from the recorded intents by hand.
 * Assertions read the requests the server received, narrowed to this run's device id by mine and
 * polled by await and waitFor, which keep idling the main looper so posted work and background
 * HTTP calls can finish.
 */
package com.velrivio.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.velrivio.dev.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import standin.StandInServer;
import standin.VelrivioTrackPush;

/** Session tracking (AppInfo, ServerTrack) and push (GCM registration, messages) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndPushTest {
	/**
	 * The Robolectric application that every test sends broadcasts to and reads recorded service
	 * and activity starts from.
	 */
	private Application app;
	/**
	 * A shared instance from StandInServer.get(), so its received log can also hold requests from
	 * other tests; mine filters them by device id.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = StandInServer.get();
		// install returns the server's base location, and both AppInfo and UtilServer must use it,
		// since session reports and push calls go through different classes.
		AppInfo.SERVER_LOCATION = UtilServer.SERVER_LOCATION = VelrivioTrackPush.install(server);
		// Static state outlives a test in Robolectric's class loader: each test starts a fresh session.
		Field installed = RegisterGCM.class.getDeclaredField("isInstallGCM");
		// setAccessible lets the reflected field be written whatever its access, and setBoolean
		// with a null target works because the field is static.
		installed.setAccessible(true);
		installed.setBoolean(null, false);
		// Cleared together with the GCM flag so that a session end left from an earlier test does
		// not carry into this one.
		AppInfo.endAppTrackFlag = false;
	}

	@Test
	public void sessionReportReachesTrackerFirstRunThenNot() {
		// Location access is granted and a GPS fix is set before the session starts, so the report
		// can carry it as S11 in the form latitude,longitude.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(13.75);
		here.setLongitude(100.5);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The referrer is URL-encoded: the receiver must decode %20, which is why Promotion comes
		// back as spring sale, and CampaignId 42 is reported as S01.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "Promotion=spring%20sale&CampaignId=42"));
		// Broadcast receivers run on the main looper, so it is idled to deliver the referrer
		// before the session starts.
		shadowOf(Looper.getMainLooper()).idle();

		AppInfo.getInstance(app);
		AppInfo.setAppStart();
		// Stage 3 is set before stage 2, and S10 below is still 3, so the report keeps the highest
		// stage unlocked, not the last one set.
		AppInfo.setUnlockGameStage(3);
		AppInfo.setUnlockGameStage(2);
		AppInfo.setFinalGame();
		AppInfo.setUsePowerToolTip(1);
		// Ending the session sends the report, which is read back from the server rather than from
		// AppInfo.
		AppInfo.setAppEnd();

		Map<String, String> first = await("/TrackData/Receiver", 1).get(0).params();
		assertEquals("pigletadventure", first.get("AppName"));
		assertEquals("1.0", first.get("Version"));
		// Only the shape yyyy-MM-dd HH:mm:ss is checked, since the start time depends on the
		// clock.
		assertTrue(first.get("StartPlayTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("1", first.get("FirstRun"));
		assertEquals("13.75,100.5", first.get("S11"));
		assertEquals("spring sale", first.get("Promotion"));
		assertEquals("42", first.get("S01"));
		assertEquals("3", first.get("S10"));
		assertEquals("true", first.get("S15"));
		// The expected count is read from AppInfo itself, so the check is that the count is
		// reported as AppInfo holds it.
		assertEquals(String.valueOf(AppInfo.infoPowerTipData.get(1).useCount), first.get("S08"));

		// A second session in the same app: requests accumulate, so the second report is at index
		// 1 once at least two have arrived.
		AppInfo.getInstance(app);
		AppInfo.setAppStart();
		AppInfo.setAppEnd();
		Map<String, String> second = await("/TrackData/Receiver", 2).get(1).params();
		// FirstRun drops to 0 once a report has gone out, while the last known location is still
		// sent in each session.
		assertEquals("0", second.get("FirstRun"));
		assertEquals("13.75,100.5", second.get("S11"));
	}

	@Test
	public void offlineReportIsQueuedAndFlushed() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// The active network is kept so it can be restored later; setting null makes the app see
		// no connection.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppInfo.getInstance(app);
		AppInfo.setAppStart();
		AppInfo.setAppEnd();
		// With no network, the ended session sends nothing yet.
		assertTrue(mine("/TrackData/Receiver").isEmpty());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, enabling tracking flushes the queued report; FirstRun 1 shows it
		// is the first session's report, not a new one.
		AppInfo.setTrackEnable(true);
		assertEquals("1", await("/TrackData/Receiver", 1).get(0).params().get("FirstRun"));
	}

	@Test
	public void registrationRunsRegThenChkAndMarksTheId() {
		AppInfo.getInstance(app);
		AppInfo.setAppStart();
		// Idling runs what setAppStart posted; the registration request shows up only as a
		// recorded service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// Robolectric does not run started services, so the service is built from the recorded
		// intent and its start command is issued by hand.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);

		// REG comes before CHK, and both carry the id that GCMRegistrar stored.
		List<StandInServer.Request> calls = await("/PushAlert/", 2);
		String regId = GCMRegistrar.getRegistrationId(app);
		assertEquals("/PushAlert/REG", calls.get(0).path);
		assertEquals(regId, calls.get(0).params().get("RegistrationId"));
		assertEquals("Subscribe", calls.get(0).params().get("Action"));
		assertEquals("Game_pigletadventure", calls.get(0).params().get("SMSTrigger"));
		assertEquals("/PushAlert/CHK", calls.get(1).path);
		assertEquals(regId, calls.get(1).params().get("RegistrationId"));
		// The registered-on-server mark is set after CHK returns, off the test thread, so it is
		// polled.
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));

		// The next session re-reports the stored id instead of registering again.
		AppInfo.setAppEnd();
		AppInfo.getInstance(app);
		// getInstance alone sends a third REG with the stored id, making four requests.
		calls = await("/PushAlert/", 4);
		assertEquals("/PushAlert/REG", calls.get(2).path);
		assertEquals(regId, calls.get(2).params().get("RegistrationId"));
		shadowOf(Looper.getMainLooper()).idle();
		// No recorded service start means no new GCM registration was requested.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unregisteredAfterARegistrationSendsTheUnSubscribe() throws Exception {
		AppInfo.getInstance(app);
		AppInfo.setAppStart();
		shadowOf(Looper.getMainLooper()).idle();
		// Registers as in the test above, so there is an id for the unsubscribe to carry.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);

		// The unregistered reply is addressed to this package and category, as GCM broadcasts are,
		// so the app's receiver accepts it.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("unregistered", app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver passes the reply on to GCMIntentService, run here with a new start id.
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		// The unsubscribe is the third request, after REG and CHK, and reuses the REG path with
		// Action UnSubscribe.
		StandInServer.Request unsubscribe = await("/PushAlert/", 3).get(2);
		assertEquals("/PushAlert/REG", unsubscribe.path);
		assertEquals("UnSubscribe", unsubscribe.params().get("Action"));
		assertEquals(regId, unsubscribe.params().get("RegistrationId"));
		// A direct CHK against the server: 404 shows the id was removed there, not only marked
		// locally.
		HttpURLConnection chk = (HttpURLConnection) new URL(server.url() + "/PushAlert/CHK?RegistrationId=" + regId).openConnection();
		assertEquals(404, chk.getResponseCode());
	}

	@Test
	public void messagePostsNotificationWhoseTapOpensTheLink() {
		AppInfo.getInstance(app);
		shadowOf(Looper.getMainLooper()).idle();
		// getInstance may have queued a registration start; clearing it leaves the next recorded
		// starts to the two messages.
		shadowOf(app).clearStartedServices();
		// nanoTime keeps the link unique, so a match cannot come from another test.
		String link = server.url() + "/promo/" + System.nanoTime();
		// The Subscript -1 message carries a different link; only the Subscript 7 one must reach
		// the alert service.
		app.sendBroadcast(message("-1", link + "/ignored"));
		app.sendBroadcast(message("7", link));
		shadowOf(Looper.getMainLooper()).idle();
		// One service instance handles both message intents in order, as a running service would.
		ServiceController<GCMIntentService> gcm = Robolectric.buildService(GCMIntentService.class).create();
		gcm.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
		gcm.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

		// The first alert start must carry the second message's link, which shows the -1 message
		// started no alert.
		Intent alert = waitFor(() -> shadowOf(app).getNextStartedService());
		assertEquals(link, alert.getStringExtra(RegisterGCM.EXTRA_LINK));
		Robolectric.buildService(ServicePushAlert.class, alert).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
		// The notification is posted from the service's work, so it is polled by its fixed id.
		Notification shown = waitFor(() -> shadowOf(notifications).getNotification(RegisterGCM.NOTIFICATION_ID));
		assertEquals("New level", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Play it now", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, shown.defaults);
		// Neither message started anything else.
		assertNull(shadowOf(app).getNextStartedService());

		// The content intent's saved intent is what a tap delivers; running it through
		// ServicePushAlert must open the link in a viewer.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		Robolectric.buildService(ServicePushAlert.class, tap).create().startCommand(0, 2);
		Intent browser = waitFor(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(link, browser.getDataString());
	}

	/**
	 * Builds a GCM receive broadcast for this package; the Message extra carries the link, and
	 * Title and Text become the notification's texts.
	 */
	private Intent message(String subscript, String link) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("Subscript", subscript).putExtra("Message", link)
				.putExtra("Title", "New level").putExtra("Text", "Play it now");
	}

	/** This session's requests (its device id) under the prefix. */
	private List<StandInServer.Request> mine(String prefix) {
		List<StandInServer.Request> found = new ArrayList<StandInServer.Request>();
		// A request with no DeviceId never matches, because equals on null is false.
		for (StandInServer.Request request : server.received(prefix))
			if (AppInfo.DEVICE_UDID.equals(request.params().get("DeviceId")))
				found.add(request);
		return found;
	}

	private List<StandInServer.Request> await(String prefix, int count) {
		// Returns the list only once at least count requests have arrived, and more are allowed,
		// so callers index from the front: await(prefix, 2) on three matching requests returns all
		// three.
		return waitFor(() -> mine(prefix).size() >= count ? mine(prefix) : null);
	}

	/**
	 * Polls for up to 10 s and returns the first value that is neither null nor Boolean.FALSE, so
	 * a Supplier<Boolean> ends on true and any other supplier on a non-null result.
	 */
	private static <T> T waitFor(Supplier<T> found) {
		long deadline = System.currentTimeMillis() + 10000;
		for (T value; System.currentTimeMillis() < deadline;) {
			// Idling on each pass lets receivers and posted callbacks run while the test thread
			// waits on network threads.
			shadowOf(Looper.getMainLooper()).idle();
			if ((value = found.get()) != null && !Boolean.FALSE.equals(value))
				return value;
			try {
				// A short sleep between polls keeps the loop from spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure.
				throw new AssertionError(e);
			}
		}
		// Reached only when the deadline passes with no acceptable value.
		throw new AssertionError("timed out");
	}
}
