/*
 * Tests BannerStore and DataManager against the banner server that BannerTests.startServers sets
 * up. Pages fetched from the server are saved as REMOTE pages and preferred, local asset pages
 * serve when the server is down, in-game banners are deduplicated, and savePage replaces a page
 * that has the same key. Each test builds an Activity and initialises AppInfo before any store
 * exists; VelrivioBannerServer.addBanner and setDown decide what the server answers. The static
 * helpers build pages of small banners and pull out links or package names for comparison.
 */
package com.velrivio.banner_system.store;

import static com.velrivio.banner_system.BannerTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.velrivio.banner_system.BannerTests;
import com.velrivio.banner_system.database.data.DataManager;
import com.velrivio.banner_system.database.model.Banner;
import com.velrivio.banner_system.database.model.Page;
import com.velrivio.banner_system.util.MiscUtil;
import com.velrivio.dev.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.VelrivioBannerServer;

/** The banner store: remote pages from the stand-in banner server, local pages from the assets, and the database rules. */
@RunWith(RobolectricTestRunner.class)
public class BannerStoreTest {
	/**
	 * The Configuration orientation constants, used as the orientation part of a page's key.
	 */
	private static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
	private static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// startServers deletes downloaded images and clears BannerConfiguration.bannerStore, so
		// images from an earlier test are not reused.
		server = BannerTests.startServers();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppInfo.getInstance(activity);
	}

	@Test
	public void remotePagesAreSavedAndPreferredOverLocalOnes() throws Exception {
		VelrivioBannerServer.addBanner("small", "com.example.remote.one", "market://details?id=com.example.remote.one");
		VelrivioBannerServer.addBanner("full", "com.example.remote.two", "http://127.0.0.1/remote/two");
		BannerStore store = BannerStore.getInstance(activity);
		// Read right after getInstance, before the list request is answered, page 2 still comes
		// from the local assets.
		assertEquals(BannerItem.Location.LOCAL, store.getBannerPage(2, PORTRAIT).getBannerItems().get(0).getLocation());

		// A parse status of 1 at index 0 marks the server list as handled; the list path ends with
		// the density folder mdpi and the package name, and both banners' images are fetched.
		waitFor(() -> MiscUtil.getParseStatusFromPref(activity, 0) == 1);
		assertEquals(VelrivioBannerServer.LIST_PATH + "mdpi/" + activity.getPackageName(),
				server.received(VelrivioBannerServer.LIST_PATH).get(0).path);
		assertEquals(2, server.received(VelrivioBannerServer.IMAGE_PATH).size());
		Page saved = new DataManager(activity).getPage(Page.Location.REMOTE, 2, PORTRAIT);
		assertEquals("http://127.0.0.1/remote/two", saved.getBanners().get(0).getTargetLink());

		BannerItem remote = store.getBannerPage(2, PORTRAIT).getBannerItems().get(0);
		assertEquals(BannerItem.Location.REMOTE, remote.getLocation());
		assertEquals("http://127.0.0.1/remote/two", remote.getTargetLink());
		assertEquals(320, remote.getBitmap().getWidth()); // the downloaded image, not the 160 px asset
		assertEquals(Arrays.asList("market://details?id=com.example.remote.one"), links(store.getInGameBanners()));

		// one landing-page hit per page view, on page 2's URL
		waitFor(() -> server.received(VelrivioBannerServer.LDP_PATH).size() == 2);
		// The second hit carries the page's id 25811, page id 2, this package's name and
		// AppInfo.DEVICE_UDID as deviceId.
		Map<String, String> hit = server.received(VelrivioBannerServer.LDP_PATH).get(1).params();
		assertEquals("25811", hit.get("id"));
		assertEquals("2", hit.get("pageId"));
		assertEquals(activity.getPackageName(), hit.get("packageName"));
		assertEquals(AppInfo.DEVICE_UDID, hit.get("deviceId"));
	}

	@Test
	public void localPagesServeWhenTheServerFails() throws Exception {
		VelrivioBannerServer.setDown(true);
		BannerStore store = BannerStore.getInstance(activity);
		// the hit is sent after the list request on the same task queue, so the request has failed by then
		BannerPage first = store.getBannerPage(2, LANDSCAPE);
		waitFor(() -> server.received(VelrivioBannerServer.LDP_PATH).size() == 1);
		assertEquals(1, server.received(VelrivioBannerServer.LIST_PATH).size());
		assertEquals("", MiscUtil.getBannerListFromPref(activity, 0));

		// Portrait page 2 uses local items whose only link is the single full asset, while the
		// landscape page read before the failure uses a one-column layout.
		BannerPage page = store.getBannerPage(2, PORTRAIT);
		assertEquals(BannerItem.Location.LOCAL, page.getBannerItems().get(0).getLocation());
		assertEquals(Arrays.asList("market://details?id=com.example.game.farm"), links(page.getBannerItems())); // the one "full" asset
		assertTrue(first != null && first.getLayoutFormat() == BannerPage.LayoutFormat.FORMAT_ONE_COLUMN);
	}

	@Test
	public void inGameBannersAreTheDistinctSmallBannersOfOtherApps() throws Exception {
		VelrivioBannerServer.setDown(true);
		BannerStore store = BannerStore.getInstance(activity);
		DataManager manager = new DataManager(activity);
		// Pages 5 in both orientations hold the same shared package and page 6 holds this app's
		// own package; getInGameBanners must list the shared link once, skip this app and repeat
		// no link.
		manager.savePage(page(Page.Location.LOCAL, 5, PORTRAIT, "com.example.shared"));
		manager.savePage(page(Page.Location.LOCAL, 5, LANDSCAPE, "com.example.shared")); // the same banner, another row
		manager.savePage(page(Page.Location.LOCAL, 6, PORTRAIT, activity.getPackageName()));

		List<String> links = links(store.getInGameBanners());
		assertEquals(1, Collections.frequency(links, "market://details?id=com.example.shared"));
		assertFalse(links.contains("market://details?id=" + activity.getPackageName()));
		assertEquals(new HashSet<String>(links).size(), links.size());
	}

	@Test
	public void savePageReplacesThePageWithTheSameKeyAndItsBanners() {
		DataManager manager = new DataManager(activity);
		// The page key is location, page id and orientation, so the third save replaces the first
		// page and its banner; the LOCAL page keeps c, two banners remain, and the returned id is
		// the stored page's id.
		manager.savePage(page(Page.Location.REMOTE, 2, PORTRAIT, "com.example.a", "com.example.b"));
		manager.savePage(page(Page.Location.LOCAL, 2, PORTRAIT, "com.example.c"));
		long id = manager.savePage(page(Page.Location.REMOTE, 2, PORTRAIT, "com.example.d"));

		Page remote = manager.getPage(Page.Location.REMOTE, 2, PORTRAIT);
		assertEquals(id, remote.getId());
		assertEquals(Arrays.asList("com.example.d"), packages(remote.getBanners()));
		assertEquals(Arrays.asList("com.example.c"), packages(manager.getPage(Page.Location.LOCAL, 2, PORTRAIT).getBanners()));
		assertEquals(2, manager.getBanners().size());
	}

	@Test
	public void aBannerWithAnUnsetTextFieldIsSaved() {
		Page page = page(Page.Location.LOCAL, 3, PORTRAIT, "com.example.a");
		// A null target link must not stop the banner row from being saved.
		page.getBanners().get(0).setTargetLink(null);
		DataManager manager = new DataManager(activity);
		manager.savePage(page);
		assertEquals(Arrays.asList("com.example.a"), packages(manager.getPage(Page.Location.LOCAL, 3, PORTRAIT).getBanners()));
	}

	@Test
	@Config(qualifiers = "xxxhdpi")
	public void aScreenDenserThanXxhdpiAsksForXxhdpiBanners() {
		assertEquals("xxhdpi", MiscUtil.getDPIString(activity));
	}

	@Test
	public void removingInvalidImagesBeforeTheFolderExistsDoesNothing() {
		// Passes only if the call does not throw.
		MiscUtil.removeInvalidImages(); // setUp deleted the folder
	}

	/**
	 * Builds a page with fixed type, layout and name values and one small banner per package; each
	 * banner's location is the Banner.Location whose ordinal matches the page's location, so the
	 * two enums must keep the same order.
	 */
	private static Page page(Page.Location location, int pageId, int orientation, String... packageNames) {
		Page page = new Page();
		page.setLocation(location);
		page.setPageId(pageId);
		page.setOrientation(orientation);
		page.setBannerType("00");
		page.setLayoutType("P_Fullpage");
		page.setPageName("crossSelling");
		for (String packageName : packageNames) {
			Banner banner = new Banner();
			banner.setType("small");
			banner.setFilePath("");
			banner.setTargetLink("market://details?id=" + packageName);
			banner.setPackageName(packageName);
			banner.setLocation(Banner.Location.values()[location.ordinal()]);
			banner.setLocalPath("small_1.png");
			page.getBanners().add(banner);
		}
		return page;
	}

	/**
	 * Keeps item order, so assertions can compare whole lists of target links.
	 */
	private static List<String> links(List<BannerItem> items) {
		List<String> links = new ArrayList<String>();
		for (BannerItem item : items)
			links.add(item.getTargetLink());
		return links;
	}

	private static List<String> packages(List<Banner> banners) {
		// Collects package names in banner order, for list equality checks.
		List<String> packages = new ArrayList<String>();
		for (Banner banner : banners)
			packages.add(banner.getPackageName());
		return packages;
	}
}
