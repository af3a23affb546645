package com.velrivio.banner_system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrivio.banner_system.util.MiscUtil;
import com.velrivio.dev.AppInfo;
import com.velrivio.gcm.UtilServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.VelrivioBannerServer;
import standin.VelrivioTrackPush;

/** What the banner system's tests share: the stand-in servers, and waiting for real threads. */
public final class BannerTests {

	private BannerTests() {
	}

	/** Points every host of the banner system and of the session tracker at the stand-in server, which holds no banners. */
	public static StandInServer startServers() throws IOException {
		// The banner server is started before the tracker hosts are pointed at it.
		StandInServer server = VelrivioBannerServer.start();
		AppInfo.SERVER_LOCATION = UtilServer.SERVER_LOCATION = VelrivioTrackPush.install(server);
		// Cleared so requests from earlier tests are not counted.
		server.clear();
		MiscUtil.deleteHomeDir(); // the images that an earlier test downloaded
		// Dropped so the next store is built against this test's server.
		BannerConfiguration.bannerStore = null;
		return server;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Fails with "timed out" after 10 s instead of hanging the run.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			// Gives the background threads time between looper runs.
			Thread.sleep(10);
		}
	}
}
