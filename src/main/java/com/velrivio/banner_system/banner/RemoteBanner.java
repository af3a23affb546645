/*
 * Builds a local cache of remotely configured banner pages and serves them to callers as
 * BannerItem lists or BannerPage layouts. processBannerList picks a working slot, then either
 * reparses the JSON list cached for that slot in preferences or fetches it from SERVER_URL on a
 * background task. Parsing fills filePathUrlSet and bannerListPage, then starts DownloadImageTask;
 * only when every image path then exists locally are the pages saved through DataManager and the
 * slot's parse status set. The read methods consult isReady first, so they return null until a
 * slot has been marked parsed.
 */
package com.velrivio.banner_system.banner;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrivio.banner_system.database.data.DataManager;
import com.velrivio.banner_system.database.model.Banner;
import com.velrivio.banner_system.database.model.Page;
import com.velrivio.banner_system.store.BannerItem;
import com.velrivio.banner_system.store.BannerPage;
import com.velrivio.banner_system.util.MiscUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AsyncTask subclasses run their onPostExecute on the main thread, and there they read and
 * write workingSlot, filePathUrlSet and bannerListPage, so these fields are shared between the
 * fetch, parse and download stages.
 */
public class RemoteBanner
{
	private static final String TAG = "BannerSystem";
	// Banner list server (a setting: runs and tests point it at the stand-in server)
	public static String SERVER_URL = "http://203.0.113.1/LocalPackageAPI/bannerSetting/";
	
	/**
	 * Set from the list's versionControl field on each parse; being static, the value is shared by
	 * every instance.
	 */
	private static String version;
	/**
	 * Static and overwritten by every constructor call, so all instances use the package name of
	 * the most recently built one.
	 */
	private static String packageName;
	
	private Context context;
	/**
	 * The page returned by the last getBannerPage call; its bitmaps are released by recycleBanners
	 * before the next page is built.
	 */
	private BannerPage lastBannerPage;
	private DataManager manager;
	/**
	 * Kept so that a new parse can cancel a download that is still pending or running before it
	 * starts another.
	 */
	private AsyncTask<String, Void, Integer> downloadImagesTask;
	/**
	 * Preference slot, 0 or 1, that the current fetch, parse and integrity check write to, kept
	 * apart from the last slot that succeeded.
	 */
	private int workingSlot;
	
	/**
	 * A set, so an image path shared by several banners or pages is downloaded and checked only
	 * once.
	 */
	private Set<String> filePathUrlSet;
	/**
	 * Pages parsed from the latest list, held in memory until checkIntegrity saves them.
	 */
	private List<Page> bannerListPage;

	public RemoteBanner(Context ctx)
	{
		Log.d(TAG, "RemoteBanner - context: " + ctx);
		context = ctx;
		packageName = MiscUtil.getPackageName(context);
		Log.d(TAG, "packageName: " + packageName);
		
		manager = new DataManager(context);
		
		filePathUrlSet = new HashSet<String>();
		bannerListPage = new ArrayList<Page>();
		
		MiscUtil.makeHomeDir();
	}
	
	public void processBannerList()
	{
		// Alternates slots: a last success of 0 gives working slot 1, while 1 or any other value,
		// such as -1 for none yet, gives working slot 0.
		int lastSlot = MiscUtil.getLastSuccessBannerSlotFromPref(context);
		if (lastSlot == 0)
		{
			workingSlot = 1;
		}
		else
		{
			workingSlot = 0;
		}
		Log.d(TAG, "workingSlot: " + workingSlot);
		checkBannerList();
	}
	
	public List<BannerItem> getAllBanners()
	{
		// Stays null when no slot is ready, so callers must tell "not ready" (null) apart from
		// "ready but no remote banners" (empty list).
		List<BannerItem> bannerItemList = null;
		if (isReady() == true)
		{
			List<Banner> bannerList = manager.getBanners();
			bannerItemList = new ArrayList<BannerItem>();
			for (Banner banner: bannerList)
			{
				if (banner.getLocation() == Banner.Location.REMOTE)
				{
					Log.d(TAG, "Remote - getAllBanners - " + banner.toString());
					bannerItemList.add(genBannerItem(banner));
				}
			}
		}
		
		return bannerItemList;
	}
	
	public List<BannerItem> getBanners(String type)
	{
		if (isReady())
		{
			List<Banner> bannerList = manager.getBanners();
			// Removes duplicates as defined by Banner's equals and hashCode; copying back from a
			// HashSet drops the order the database returned.
			Set<Banner> uniqueBanners = new HashSet<Banner>(bannerList);
			bannerList = new ArrayList<Banner>(uniqueBanners);

			int count = 0;
			List<BannerItem> bannerItemList = new ArrayList<BannerItem>();
			for (Banner banner: bannerList)
			{
				// Keeps remote banners of the requested type and skips those that advertise this
				// app's own package.
				if (banner.getLocation() == Banner.Location.REMOTE 
				&&  banner.getType().equals(type) 
				&& !banner.getPackageName().equals(packageName))
				{
					Log.d(TAG, "Remote - getBanners - " + banner.toString());
					bannerItemList.add(genBannerItem(banner));
					count++;
				}
				// The count is tested after adding, so the loop stops once six matching banners
				// have been collected.
				if (count > 5)
				{
					break;
				}
			}
			
			return bannerItemList;
		}

		return null;
	}
	
	public BannerPage getBannerPage(int pageId, int orientation)
	{
		BannerPage bannerPage = null;
		if (isReady())
		{
			Log.d(TAG, "Remote - getBannerPage - pageId: " + pageId + ", orientation: " + orientation);
			Page page = manager.getPage(Page.Location.REMOTE, pageId, orientation);
			// A missing page is only logged, and the method returns null just as it does when
			// nothing is ready.
			if (page == null)
			{
				Log.e(TAG, "Remote - getBannerPage - orientation: " + orientation + ", page" + pageId + " is null");
			}
			else
			{
				// Frees the previous page's bitmaps before genBannerItem loads new ones, so two
				// pages' images are not held at once.
				recycleBanners();
				lastBannerPage = new BannerPage(context, orientation);
				
				List<Banner> bannerList = page.getBanners();
				
				// A stored layout format of 0 is taken as one column; any other value goes to the
				// two-column branch.
				if (page.getLayoutFormat() == 0)
				{
					// One column
					List<BannerItem> bannerItemList = new ArrayList<BannerItem>();
					for (Banner banner: bannerList)
					{
						if (banner.getLocation() == Banner.Location.REMOTE)
						{
							Log.d(TAG, "Remote - getBannerPage - " + pageId + ":" + banner.toString());
							bannerItemList.add(genBannerItem(banner));
						}
					}
					lastBannerPage.setBannerItems(bannerItemList);
					lastBannerPage.setLayoutFormat(BannerPage.LayoutFormat.FORMAT_ONE_COLUMN);
				}
				else
				{
					// Two column. leftSide 1 is for left, anything else is for right
					List<BannerItem> leftBannerItemList = new ArrayList<BannerItem>();
					List<BannerItem> rightBannerItemList = new ArrayList<BannerItem>();
					for (Banner banner: bannerList)
					{
						if (banner.getLocation() == Banner.Location.REMOTE)
						{
							// parseTwoColumn stores 1 for banners from the first column array and
							// 0 for the second, matching this split.
							if (banner.getLeftSide() == 1)
							{
								Log.d(TAG, "Remote - [left] getBannerPage - " + pageId + ":" + banner.toString());
								leftBannerItemList.add(genBannerItem(banner));
							}
							else
							{
								Log.d(TAG, "Remote - [right] getBannerPage - " + pageId + ":" + banner.toString());
								rightBannerItemList.add(genBannerItem(banner));
							}
						}
					}
					Pair<List<BannerItem>, List<BannerItem>> pair = new Pair<List<BannerItem>, List<BannerItem>>(leftBannerItemList, rightBannerItemList);
					lastBannerPage.setLandPair(pair);
					lastBannerPage.setLayoutFormat(BannerPage.LayoutFormat.FORMAT_TWO_COLUMN);
				}
				bannerPage = lastBannerPage;
			}
		}
		
		return bannerPage;
	}

	/**
	 * Recycles every live bitmap in the single-column list and in both sides of the two-column
	 * pair, clears the lists and drops lastBannerPage; does nothing when no page has been built.
	 */
	public void recycleBanners()
	{
		if (lastBannerPage != null)
		{
			List<BannerItem> bannerItems = lastBannerPage.getBannerItems();
			if (bannerItems != null)
			{
				for (BannerItem bannerItem: bannerItems)
				{
					// The isRecycled check skips bitmaps already released, and nulling the
					// reference stops later code from drawing a recycled bitmap.
					if (bannerItem.getBitmap() != null && bannerItem.getBitmap().isRecycled() == false)
					{
						Log.d(TAG, "Remote - recycleBanners - bannerId: " + bannerItem.getBannerId() + " recycled!");
						bannerItem.getBitmap().recycle();
						bannerItem.setBitmap(null);
					}
				}
				lastBannerPage.getBannerItems().clear();
				lastBannerPage.setBannerItems(null);
			}
			
			Pair<List<BannerItem>, List<BannerItem>> pair = lastBannerPage.getLandPair();
			if (pair != null)
			{
				List<BannerItem> leftItemList = pair.first;
				if (leftItemList != null)
				{
					for (BannerItem bannerItem: leftItemList)
					{
						if (bannerItem.getBitmap() != null && bannerItem.getBitmap().isRecycled() == false)
						{
							Log.d(TAG, "Remote - recycleBanners - leftItems - bannerId: " + bannerItem.getBannerId() + " recycled!");
							bannerItem.getBitmap().recycle();
							bannerItem.setBitmap(null);
						}
					}
				}
				List<BannerItem> rightItemList = pair.second;
				if (rightItemList != null)
				{
					for (BannerItem bannerItem: rightItemList)
					{
						if (bannerItem.getBitmap() != null && bannerItem.getBitmap().isRecycled() == false)
						{
							Log.d(TAG, "Remote - recycleBanners - rightItems - bannerId: " + bannerItem.getBannerId() + " recycled!");
							bannerItem.getBitmap().recycle();
							bannerItem.setBitmap(null);
						}
					}
				}
				lastBannerPage.getLandPair().first.clear();
				lastBannerPage.getLandPair().second.clear();
				lastBannerPage.setLandPair(null);
			}
			
			lastBannerPage = null;
			// Requests a collection after the bitmaps are released.
			System.gc();
		}
	}
	
	private BannerItem genBannerItem(Banner banner)
	{
		BannerItem bannerItem = new BannerItem();
		bannerItem.setType(banner.getType());
		bannerItem.setBannerId(banner.getBannerId());
		bannerItem.setTargetLink(banner.getTargetLink());
		bannerItem.setPackageName(banner.getPackageName());
		bannerItem.setOrder(banner.getOrder());
		bannerItem.setBitmap(MiscUtil.getBitmapFromLocal(context, banner.getLocalPath()));
		// Maps the enum by ordinal, so Banner.Location and BannerItem.Location must declare their
		// constants in the same order.
		bannerItem.setLocation(BannerItem.Location.values()[banner.getLocation().ordinal()]);
		
		return bannerItem;
	}
	
	private boolean isReady()
	{
		boolean ready = true;
		int lastSuccessBannerSlot = MiscUtil.getLastSuccessBannerSlotFromPref(context);
		// Ready only when a last successful slot exists (not -1) and that slot's parse status in
		// preferences is 1, the mark checkIntegrity sets.
		if (lastSuccessBannerSlot == -1 || MiscUtil.getParseStatusFromPref(context, lastSuccessBannerSlot) != 1)
		{
			ready = false;
		}
		Log.d(TAG, "isReady: " + ready + ", slot: " + lastSuccessBannerSlot);
		
		return ready;
	}
	
	private void checkBannerList()
	{
		// Check local
		String bannerList = MiscUtil.getBannerListFromPref(context, workingSlot);
		Log.d(TAG, "Remote - checkBannerList - bannerList: " + bannerList);
		// A non-empty cached list is reparsed without network access; an empty or missing one
		// triggers a fetch.
		if (TextUtils.isEmpty(bannerList) == false)
		{
			parseBannerList(bannerList);
		}
		else
		{
			getBannerListFromServer();
		}
	}
	
	private void getBannerListFromServer()
	{
		Log.d(TAG, "Remote - getBannerListFromServer");
		String dpiString = MiscUtil.getDPIString(context);
		// With a DPI string D and package P, the request goes to SERVER_URL followed by D, a slash
		// and P.
		String url = SERVER_URL + dpiString + "/" + packageName;
		Log.d(TAG, "getBannerListFromServer - url: " + url);
		new FetchAndParseJsonTask().execute(url);
	}
	
	private void parseBannerList(String bannerList)
	{
		Log.d(TAG, "Remote - parseBannerList");
		List<Banner> banners = new ArrayList<Banner>();
		// Both collections are cleared first so a reparse never keeps image paths or pages from an
		// earlier list.
		filePathUrlSet.clear();
		bannerListPage.clear();
		try
		{
			JSONObject object = new JSONObject(bannerList);
			version = object.getString("versionControl");
			Log.d(TAG, "JSON version: " + version);
			
			JSONArray pageLayoutArray = object.getJSONArray("pageLayout");
			// Each entry of pageLayout holds the pages of one orientation
			for (int dir = 0; dir < pageLayoutArray.length(); dir++)
			{
				JSONArray pageArray = pageLayoutArray.getJSONArray(dir);
				for (int j = 0; j < pageArray.length(); j++)
				{	
					JSONObject pageItem = pageArray.getJSONObject(j);
					String bannerType = pageItem.getString("bannerType");
					String layoutType = pageItem.getString("layoutType");
					int pageId = pageItem.getInt("pageId");
					String pageName = pageItem.getString("pageName");
					JSONArray bannerItemArray = pageItem.getJSONArray("bannerInfosList");
					int layoutSize = bannerItemArray.length();
					// One banners list is reused for every page, which is why putPageToList copies
					// it.
					banners.clear();
					BannerPage.LayoutFormat format = BannerPage.LayoutFormat.FORMAT_ONE_COLUMN;
					// One inner array means one column and two mean two columns; any other size
					// leaves banners empty, yet the page is still added as one column with no
					// banners.
					if (layoutSize == 1)
					{
						parseOneColumn(bannerItemArray, banners);
					}
					else if (layoutSize == 2)
					{
						format = BannerPage.LayoutFormat.FORMAT_TWO_COLUMN;
						parseTwoColumn(bannerItemArray, banners);
					}
					putPageToList(dir + 1, pageId, bannerType, layoutType, pageName, format.ordinal(), banners);
				}
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, "RemoteBanner - parseBannerList - JSONException: " + e.getMessage());
			// A malformed list is dropped unparsed, so that it is fetched again next time
			MiscUtil.deleteBannerListFromPref(context, workingSlot);
			return;
		}
		// Runs only after the whole list parses, so filePathUrlSet holds every image path of every
		// page.
		downloadBannerImages();
	}
	
	private void parseOneColumn(JSONArray array, List<Banner> banners)
	{
		// A JSON error here is only logged, so banners parsed before it stay in the list and the
		// outer parse goes on.
		try
		{
			JSONArray bannerArray = array.getJSONArray(0);
			for (int k = 0; k < bannerArray.length(); k++)
			{
				JSONObject bannerObject = bannerArray.getJSONObject(k);
				int bannerId = bannerObject.getInt("bannerId");
				String filePath = bannerObject.getString("filePath");
				// optInt yields 0 when sortOrder is absent, whereas the other fields are required
				// and throw.
				int sortOrder = bannerObject.optInt("sortOrder");
				String bannerType = bannerObject.getString("bannerType");
				String targetLink = bannerObject.getString("targetLink");
				String packageName = bannerObject.getString("packageName");
				Banner banner = genBanner(bannerId, filePath, sortOrder, bannerType, targetLink, packageName, 0);
				banners.add(banner);
				filePathUrlSet.add(filePath);
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, "parseOneColumn - JSONException: " + e.getMessage());
		}
	}
	
	private void parseTwoColumn(JSONArray array, List<Banner> banners)
	{
		try
		{
			// Reads exactly two inner arrays; parseBannerList calls this only when the array
			// length is 2.
			for (int k = 0; k < 2; k++)
			{
				JSONArray bannerArray = array.getJSONArray(k);
				int leftSide = 0; // 0 for right side
				if (k == 0)
				{
					leftSide = 1; // 1 for left side
				}
				for (int l = 0; l < bannerArray.length(); l++)
				{
					JSONObject bannerObject = bannerArray.getJSONObject(l);
					int bannerId = bannerObject.getInt("bannerId");
					String filePath = bannerObject.getString("filePath");
					int sortOrder = bannerObject.optInt("sortOrder");
					String bannerType = bannerObject.getString("bannerType");
					String targetLink = bannerObject.getString("targetLink");
					String packageName = bannerObject.getString("packageName");
					Banner banner = genBanner(bannerId, filePath, sortOrder, bannerType, targetLink, packageName, leftSide);
					banners.add(banner);
					filePathUrlSet.add(filePath);
				}
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, "parseTwoColumn - JSONException: " + e.getMessage());
		}
	}
	
	private class FetchAndParseJsonTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String jsonText = null;
			try
			{
				// Reads the response body through URL.openStream, with no status check beyond what
				// that call throws.
				InputStream is = new URL(params[0]).openStream();
				try
				{
					BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
					jsonText = readAll(rd);
				}
				finally
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				Log.e(TAG, "FetchAndParseJsonTask - doInBackground - IOException - " + e.getMessage());
			}
			// Null when the request or read failed, which onPostExecute treats as "nothing to
			// store".
			return jsonText;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if (result != null)
			{
				// The raw JSON is saved to the working slot before parsing, so a later run can
				// reparse it without a fetch.
				MiscUtil.setBannerListToPref(context, workingSlot, result);
				parseBannerList(result);
			}
		}
		
		private String readAll(Reader rd) throws IOException
		{
			StringBuilder sb = new StringBuilder();
			int cp;
			// Reads one char at a time until end of stream; the BufferedReader created by the
			// caller keeps this from hitting the stream per char.
			while ((cp = rd.read()) != -1)
			{
				sb.append((char) cp);
			}
			return sb.toString();
		}
	}
	
	private class DownloadImageTask extends AsyncTask<String, Void, Integer>
	{
		@Override
		protected Integer doInBackground(String... urls)
		{
			// Checks cancellation before each URL, so a cancel takes effect between files rather
			// than during a download.
			for (String url: urls)
			{
				if (isCancelled())
				{
					return -1;
				}
				File targetFile = MiscUtil.genTargetLocalFile(url);
				// Files already present locally are skipped, so a retry only fetches the missing
				// ones.
				if (targetFile.exists() == false)
				{
					File tmpFile = MiscUtil.genTargetLocalTempFile(url);
					boolean fetchResult = fetchImage(url, tmpFile);
					if (fetchResult == false)
					{
						// Stops at the first failed image; later URLs in the array are not tried.
						return 0;
					}
				}
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			// Results are 1 (all done), 0 (a fetch failed) and -1 (cancelled); the last falls
			// through both branches and changes nothing.
			if (result == 0)
			{
				// Download failed, remove saved bannerlist, for next time to download
				MiscUtil.deleteBannerListFromPref(context, workingSlot);
			}
			else if (result == 1)
			{
				checkIntegrity();
			}
		}
		
		private boolean fetchImage(String url, File localTmpFile)
		{
			boolean successful = false;
			HttpURLConnection connection = null;
			OutputStream outStream = null;
			InputStream is = null;
			// Encode spaces in url
			String uri = url.replace(" ", "%20");
			Log.d(TAG, "fetchImage - uri: " + uri);
			try
			{
				URL imageUrl = new URL(uri);
				// The temporary file is opened before the connection, so a failing connect still
				// leaves an empty file there.
				outStream = new BufferedOutputStream(new FileOutputStream(localTmpFile));
				connection = (HttpURLConnection) imageUrl.openConnection();
				is = connection.getInputStream();
				byte[] buf = new byte[1024];
				while (true)
				{
					int byteRead = is.read(buf);
					if (byteRead == -1)
					{
						Log.d(TAG, "downloaded - " + localTmpFile.getName());
						// Called only once the input stream reports end of data, before success is
						// recorded.
						MiscUtil.normalizeFileName(localTmpFile.getName());
						successful = true;
						break;
					}
					outStream.write(buf, 0, byteRead);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "DownloadImageTask - Exception: " + e.getMessage() + ", url: " + uri);
			}
			finally
			{
				try
				{
					if (is != null)
					{
						is.close();
					}
					if (outStream != null)
					{
						outStream.close();
					}
					if (connection != null)
					{
						connection.disconnect();
					}
				}
				catch (IOException ioe)
				{
					Log.e(TAG, "DownloadImageTask - IOException: " + ioe.getMessage());
				}
			}

			return successful;
		}
	}
	
	private void checkIntegrity()
	{
		// Asks MiscUtil.isLocalFileExist about each path in filePathUrlSet and stops at the first
		// missing one.
		boolean imageNotExist = false;
		Iterator<String> it = filePathUrlSet.iterator();
		while (it.hasNext())
		{
			String dlUrl = it.next();
			if (MiscUtil.isLocalFileExist(dlUrl) == false)
			{
				imageNotExist = true;
				break;
			}
		}
		
		// If any image is missing, nothing is saved and no parse status is set, so isReady stays
		// false for this slot.
		if (imageNotExist == false)
		{
			int pageCount = bannerListPage.size();
			Log.d(TAG, "checkIntegrity - pageCount: " + pageCount);
			for (Page page: bannerListPage)
			{
				savePageToDatabase(page);
			}
			// Marks the working slot as parsed once all its pages are saved.
			MiscUtil.setParseStatusToPref(context, workingSlot);
			Log.d(TAG, "checkIntegrity OK!");
		}
	}
	
	private void downloadBannerImages()
	{
		Log.d(TAG, "downloadBannerImages - size: " + filePathUrlSet.size());
		// Only a pending or running task is cancelled; a finished one is simply replaced.
		if (downloadImagesTask != null)
		{
			AsyncTask.Status status = downloadImagesTask.getStatus();
			if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING)
			{
				downloadImagesTask.cancel(true);
			}
		}
		downloadImagesTask = new DownloadImageTask();
		// Passes a snapshot array of the paths, so later changes to filePathUrlSet do not affect
		// this run.
		downloadImagesTask.execute(filePathUrlSet.toArray(new String[filePathUrlSet.size()]));
	}
	
	private Banner genBanner(int bannerId, String filePath, int order, String bannerType, String targetLink, String packageName, int leftSide)
	{
		Banner banner = new Banner();
		banner.setType(bannerType);
		banner.setBannerId(bannerId);
		banner.setFilePath(filePath);
		banner.setTargetLink(targetLink);
		banner.setPackageName(packageName);
		banner.setOrder(order);
		banner.setLocation(Banner.Location.REMOTE);
		// Every parsed banner starts with localExist 0.
		banner.setLocalExist(0);
		banner.setLeftSide(leftSide);

		File localFile = MiscUtil.genTargetLocalFile(filePath);
		// Stores only the file name of the target file, which genBannerItem later hands to
		// MiscUtil.getBitmapFromLocal.
		banner.setLocalPath(localFile.getName());
		
		return banner;
	}
	
	private void savePageToDatabase(Page page)
	{
		manager.savePage(page);
	}
	
	private void putPageToList(int orientation, int pageId, String bannerType, String layoutType, String pageName, int format, List<Banner> banners)
	{
		Page page = new Page();
		// Copies the list because parseBannerList clears and refills the same banners list for the
		// next page.
		List<Banner> bannerList = new ArrayList<Banner>(banners);
		page.setOrientation(orientation);
		page.setPageId(pageId);
		page.setBannerType(bannerType);
		page.setLayoutType(layoutType);
		page.setPageName(pageName);
		page.setLayoutFormat(format);
		page.setBanners(bannerList);
		page.setLocation(Page.Location.REMOTE);
		bannerListPage.add(page);
	}
}
