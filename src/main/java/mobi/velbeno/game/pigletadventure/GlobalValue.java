package mobi.velbeno.game.pigletadventure;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * State shared by the game's pages for the life of the process.
 */
public class GlobalValue {

	// screen height in pixels; the menus size their rows from it
	public static int screenHeight;

	// uses left of the three in-game items: level-up, double bullets, one more click
	public static int itemLevelUp = 3;
	public static int itemDouble = 3;
	public static int itemPlusLength = 3;

	// gallery images of the menu
	public static Bitmap[] list_pig;
	public static Bitmap[] list_level;

	public static int whichPig;
	public static int bigLevel = 1;
	public static int smallLevel = 1;

	public static boolean isPlaySound = true;

	// highest level passed, (big-1)*10+small; stored as a String in prefs "bombbombfish", key "lockNum"
	public static int lockNum;

	// the outcome of the last level ("passed" or "failed") and the line that follows it, for the share page
	public static String shareFBForPassOrFail;
	public static String shareFBChallenge;

	/**
	 * Pages are counted by pageId, so two pages with one id, or one page shown twice, count once,
	 * and the first to hide can stop the music.
	 */
	private static final Set<String> visiblePages = new HashSet<String>();
	private static MediaPlayer backgroundMusic;

	public static boolean hasNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getUTCTime() {
		// Locale.US keeps the digits Western whatever the device locale is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/**
	 * Each page reports here when it shows and hides. The background music plays while any page
	 * shows and sound is on; it stops when the last one hides, so it goes on across page changes.
	 */
	public static synchronized void caculateVisibleActivity(boolean visible, Context ctx, String pageId) {
		if(visible){
			visiblePages.add(pageId);
		}else{
			visiblePages.remove(pageId);
		}
		// With sound off, the music is released even while pages show.
		if(!visiblePages.isEmpty() && isPlaySound){
			if(backgroundMusic == null){
				// The application context keeps the player from holding the page that started it.
				backgroundMusic = MediaPlayer.create(ctx.getApplicationContext(), R.raw.pigmusic);
				// create returns null when no player can be made; the next report then tries
				// again.
				if(backgroundMusic != null){
					backgroundMusic.setLooping(true);
					backgroundMusic.start();
				}
			}
		}else if(backgroundMusic != null){
			backgroundMusic.release();
			backgroundMusic = null;
		}
	}
}
