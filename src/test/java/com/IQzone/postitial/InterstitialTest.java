/*
 * Robolectric tests that drive the interstitial from the moment the user leaves the game to what
 * HostActivity shows and what the server returned by StandInServer.get() receives. Most tests go
 * through leaveTheApp, which fakes a one-activity running task, pauses the game's ChooseBigLevel
 * page, builds HostActivity from the intent the SDK started and waits until the interstitial
 * shows. Static fields on Postitial, PostitialStandIn and SomaStandIn persist from test to test,
 * so setUp resets them first. The await helper from PostitialTest polls each condition while
 * idling the main looper, because loads, beacons and log sends complete asynchronously.
 */
package com.IQzone.postitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.IQzone.postitial.PostitialTest.await;
import static com.IQzone.postitial.PostitialTest.runningTask;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smaato.soma.PostitialOrmmaBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.velbeno.game.pigletadventure.ChooseBigLevel;
import mobi.velbeno.game.pigletadventure.GameStart;
import standin.PostitialStandIn;
import standin.SomaStandIn;
import standin.StandInServer;
import unnamed.AdControllerImpl;
import unnamed.AdFormat;
import unnamed.AdResult;
import unnamed.ContextAwareWebView;
import unnamed.HostActivity;
import unnamed.AdVideoView;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Dropping the singleton makes the next Postitial.initialize build a fresh instance that
        // reads the values set below.
        Postitial.instance = null;
        Postitial.apiUrl = PostitialStandIn.install();
        // Static flags keep their value from earlier tests; failStatus 0 and configChanged false
        // undo what other tests set.
        PostitialStandIn.failStatus = 0;
        PostitialStandIn.configChanged = false;
        SomaStandIn.install();
        SomaStandIn.noAd = false;
        // Tests that need another format set interstitialFormat after setUp, before leaveTheApp.
        Postitial.interstitialFormat = AdFormat.STATIC_INTERSTITIAL;
        server = StandInServer.get();
        // Clearing the recorded requests lets counts such as one beacon hold for this test alone.
        server.clear();
    }

    /** The first view of the type in the tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search in pre-order: the view itself first, then each child subtree in index
        // order, so the first match in layout order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a ViewGroup fails the loop condition at once, ending recursion at
        // leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when no view in the subtree has the type.
        return null;
    }

    /** Whether an event of the type and ad type reached the log endpoint. */
    private boolean logged(int eventType, AdFormat format) {
        // Each log request body is parsed into a form map; an event matches when e0 begins with
        // the type followed by a comma and e0.AdTypeId is the format's ordinal as text. For
        // example, logged(22, AdFormat.STATIC_INTERSTITIAL) needs an e0 starting with "22," whose
        // AdTypeId is that constant's ordinal.
        return server.received("/postitial/log").stream().map(PostitialStandIn::form)
                .anyMatch(event -> event.get("e0").startsWith(eventType + ",") && event.get("e0.AdTypeId").equals("" + format.ordinal()));
    }

    /** The game's menu, which the user leaves for the home screen; the host activity that this starts. */
    private ActivityController<HostActivity> leaveTheApp() throws Exception {
        // Points the game's settings at the test servers before the page is created, so the SDK it
        // starts talks to them.
        GameStart.pointSettingsAtStandIns();
        // A task whose base and top are ChooseBigLevel with one activity makes the pause below
        // look like leaving the app rather than moving to another page.
        runningTask(ChooseBigLevel.class, ChooseBigLevel.class, 1);
        ActivityController<ChooseBigLevel> page = Robolectric.buildActivity(ChooseBigLevel.class).setup();
        page.pause();
        // The SDK starts HostActivity asynchronously; peek waits without consuming the intent,
        // which the next line then takes.
        await("the host activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the host is built from the
        // SDK's own intent to keep its extras.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, intent).setup();
        await("the interstitial on screen", () -> Postitial.instance.interstitial.isShowing());
        return host;
    }

    @Test
    public void leavingTheAppShowsTheStandInsAdInTheHostAndTheCloseButtonClosesIt() throws Exception {
        // Shows the static interstitial format set in setUp.
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ContextAwareWebView ad = find(content, ContextAwareWebView.class);
        // The ad web view was loaded with HTML whose data references the server's /soma/image
        // endpoint.
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains(server.url() + "/soma/image?"));
        ImageButton close = host.get().findViewById(ViewIds.CLOSE_BUTTON);
        // The close button's image arrives asynchronously, so the test waits until it holds a
        // decoded bitmap.
        await("the close image", () -> close.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) close.getDrawable()).getBitmap() != null);
        assertEquals(AdControllerImpl.SHOWING, Postitial.instance.adManager.getAdStatus());

        close.performClick();
        assertTrue(host.get().isFinishing());
        host.pause().stop().destroy();
        // Only after the host is destroyed does the ad manager return to IDLE.
        assertEquals(AdControllerImpl.IDLE, Postitial.instance.adManager.getAdStatus());
    }

    @Test
    public void eachFormatLoadsIntoTheHostReachesOnShownAndLogsItsImpression() throws Exception {
        for (AdFormat format : AdFormat.values()) {
            // Each format starts from a new singleton and an empty request log so its counts and
            // logs are not mixed with the previous format's.
            Postitial.instance = null;
            Postitial.interstitialFormat = format;
            server.clear();
            ActivityController<HostActivity> host = leaveTheApp();
            ContextAwareWebView ad = find(host.get().findViewById(ViewIds.ROOT_LAYOUT), ContextAwareWebView.class);
            // A format without a page view gets no onPageFinished call; for the others the call is
            // made by hand, since Robolectric's web view never finishes loading.
            if (ad != null) { // a video has no page
                shadowOf(ad).getWebViewClient().onPageFinished(ad, null);
            }
            await(format + "'s beacon", () -> server.received("/soma/beacon").size() == 1);
            // Event types 19, 20 and 21 must all be logged under this format's ordinal.
            await(format + "'s logs", () -> logged(19, format) && logged(20, format) && logged(21, format));
            // Finishing and destroying the host before the next iteration leaves only one
            // HostActivity alive at a time.
            host.get().finish();
            host.pause().stop().destroy();
        }
    }

    @Test
    public void withoutAnAdNoHostStartsAndAnAdThatComesTooLateIsATimeout() throws Exception {
        Robolectric.buildActivity(PostitialTest.Page.class).setup();
        AdControllerImpl interstitial = Postitial.instance.interstitial;
        List<Object> answers = new ArrayList<Object>();
        SomaStandIn.noAd = true;
        // The callback only collects the answers, so the test can count how many arrive and in
        // what order.
        interstitial.requestAd(false, answers::add);
        await("the answer", () -> answers.size() == 1);
        assertFalse(((AdResult) answers.get(0)).success);
        // A request without an ad ends with a failed answer and the controller back in IDLE.
        assertEquals(AdControllerImpl.IDLE, interstitial.getStatus());

        SomaStandIn.noAd = false;
        assertEquals(AdControllerImpl.LOADING, interstitial.requestAd(false, answers::add));
        // Advancing the main looper's clock by exactly TIMEOUT_MILLIS fires the timeout before the
        // ad can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdControllerImpl.TIMEOUT_MILLIS));
        assertFalse(((AdResult) answers.get(1)).success);
        // TimeoutSender logs timed-out events as type 22, here under the static format set in
        // setUp.
        await("the timeout's log", () -> logged(22, AdFormat.STATIC_INTERSTITIAL));
        // The pause and idle give the late ad time to arrive; the checks after show it produces no
        // third answer, does not leave the controller busy and starts no host.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(AdControllerImpl.IDLE, interstitial.getStatus());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheAdShowsItsLandingPageWhoseTelLinkDials() throws Exception {
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ContextAwareWebView ad = find(content, ContextAwareWebView.class);
        long now = SystemClock.uptimeMillis();
        // The ACTION_DOWN at (5, 5) must return false from dispatchTouchEvent; the landing page is
        // then expected as a new child of the root.
        assertTrue("the tap goes to the landing page", !ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        ViewGroup root = host.get().findViewById(ViewIds.ROOT_LAYOUT);
        // Three children means the landing page was added; it sits at index 1.
        await("the landing page over the ad", () -> root.getChildCount() == 3);
        WebView landing = find(root.getChildAt(1), WebView.class);
        String page;
        try (InputStream in = new URL(shadowOf(landing).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes next() return the whole stream, so page holds the full
            // landing HTML fetched from the URL the web view loaded.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The first tel: link in the page is the one tapped below.
        Matcher tel = Pattern.compile("href=\"(tel:[^\"]+)\"").matcher(page);
        assertTrue(tel.find());

        // Returning true means the web view client handled the tel: link itself, by starting the
        // dial intent checked next.
        assertTrue(shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, tel.group(1)));
        Intent dial = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse(tel.group(1)), dial.getData());
    }

    /** The rich-media ad's view, once the host shows it expanded over the ad. */
    private static ContextAwareWebView expandedAd(ActivityController<HostActivity> host) throws Exception {
        ViewGroup root = host.get().findViewById(ViewIds.ROOT_LAYOUT);
        // The rich-media ad ends up inside the root's child at index 1, so the helper waits for a
        // ContextAwareWebView there.
        await("the expanded view over the ad", () -> find(root.getChildAt(1), ContextAwareWebView.class) != null);
        return find(root.getChildAt(1), ContextAwareWebView.class);
    }

    @Test
    public void theOrmmaBridgeExpandsResizesOpensAndClosesARichMediaInterstitial() throws Exception {
        Postitial.interstitialFormat = AdFormat.RICH_MEDIA_INTERSTITIAL;
        ActivityController<HostActivity> host = leaveTheApp();
        ViewGroup content = host.get().findViewById(ViewIds.CONTENT_LAYOUT);
        ContextAwareWebView ad = expandedAd(host);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        // The bridge is the object the SDK registered under the JavaScript name smaato_bridge, so
        // calling it stands for calls from the ad's script.
        PostitialOrmmaBridge bridge = (PostitialOrmmaBridge) shadowOf(ad).getJavascriptInterface("smaato_bridge");

        bridge.expand(0, 0, 0, 0, "", "");
        // The bridge answers expand by loading a javascript: URL that fires the ORMMA change event
        // with state expanded.
        await("the expanded event", () -> String.valueOf(shadowOf(ad).getLastLoadedUrl()).startsWith("javascript:window.ormmaview.fireChangeEvent({state: 'expanded'"));

        FrameLayout container = find(content, FrameLayout.class);
        // Resize before any resize properties must be a no-op; the size is checked only after
        // valid properties.
        bridge.resize(); // before the page sets resize properties: no resize
        bridge.setResizeProperties("{\"width\": \"200\", \"height\": \"100\"}");
        bridge.resize();
        // Resizing is applied on the main looper, so the test idles it before reading the layout
        // params.
        shadowOf(Looper.getMainLooper()).idle();
        // Width 200 and height 100 from the JSON land on the first FrameLayout under the content
        // layout.
        assertEquals(200, container.getLayoutParams().width);
        assertEquals(100, container.getLayoutParams().height);
        // A non-numeric width is ignored and the earlier size stays.
        bridge.setResizeProperties("{\"width\": \"wide\", \"height\": \"100\"}");
        bridge.resize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a width that is no number leaves the size", 200, container.getLayoutParams().width);

        bridge.open("https://example.com/offer");
        // open starts an ACTION_VIEW intent for the URL rather than loading it in the ad.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/offer", view.getDataString());

        bridge.close();
        await("the host's end", () -> host.get().isFinishing());
    }

    @Test
    public void storePictureFromARichMediaAdAsksOnTheHostAndYesSavesThePicture() throws Exception {
        Postitial.interstitialFormat = AdFormat.RICH_MEDIA_INTERSTITIAL;
        ActivityController<HostActivity> host = leaveTheApp();
        ContextAwareWebView ad = expandedAd(host);
        PostitialOrmmaBridge bridge = (PostitialOrmmaBridge) shadowOf(ad).getJavascriptInterface("smaato_bridge");

        // The picture URL ends in image, the same name the saved file is checked under below.
        bridge.storePicture(server.url() + "/soma/image");
        // The confirmation dialog is shown through the main looper, so it exists only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
        // Saving happens off the main thread; the test waits until the file is non-empty.
        await("the saved picture", () -> picture.length() > 0);
    }

    /** Whether the button shows the SDK's image of that name: each of the player's has its own colour. */
    private static boolean shows(ImageButton button, String image) {
        // The SDK's images are expected under postitial/images in external storage, where the test
        // can decode them too.
        File file = new File(Environment.getExternalStorageDirectory(), "postitial/images/" + image);
        Bitmap expected = BitmapFactory.decodeFile(file.getPath());
        Drawable shown = button.getDrawable();
        // Comparing one pixel is enough because, per the method's comment, each of the player's
        // images has its own colour.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null
                && ((BitmapDrawable) shown).getBitmap().getPixel(1, 1) == expected.getPixel(1, 1);
    }

    @Test
    public void aVideoAdPlaysInThePlayerWhoseControlsChangeItsStateAndIcons() throws Exception {
        Postitial.interstitialFormat = AdFormat.VIDEO;
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A level of 9 is set before the ad so the test can check the ad keeps it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        HostActivity host = leaveTheApp().get();
        AdVideoView video = host.findViewById(ViewIds.videoView);
        ShadowVideoView player = shadowOf(video);
        // The player plays a local cache file, not the remote URL.
        assertTrue(player.getVideoURIString().endsWith("-video-cache-file"));
        assertTrue("shown, it plays", video.isPlaying());
        await("the beacon", () -> server.received("/soma/beacon").size() == 1);
        ImageButton play = host.findViewById(ViewIds.playPauseButton);
        ImageButton sound = host.findViewById(ViewIds.volumeButton);
        ImageButton forward = host.findViewById(ViewIds.forwardButton);
        ImageButton replay = host.findViewById(ViewIds.replayButton);
        SeekBar volume = host.findViewById(ViewIds.volumeBar);
        TextView time = host.findViewById(ViewIds.timeText);
        // Showing the ad leaves the earlier level of 9 in place.
        await("the level before the ad", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 9);
        assertEquals(View.VISIBLE, volume.getVisibility());
        await("the icons", () -> shows(play, "playing_demo.png") && shows(sound, "sound_on_demo.png") && shows(replay, "replay_demo.png")
                && shows(forward, "forward_demo.png") && shows(host.findViewById(ViewIds.linkButton), "info_demo.png"));

        play.performClick();
        assertFalse(video.isPlaying());
        await("the paused icon", () -> shows(play, "paused_demo.png"));
        play.performClick();
        assertTrue(video.isPlaying());
        await("the playing icon", () -> shows(play, "playing_demo.png"));

        // Moving the volume bar to 40 sets the level to 6, and unmuting below gives 12; both match
        // 40 % and 80 % of a maximum of 15.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        sound.performClick();
        // Muting sets the stream to 0 and hides the volume bar.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, volume.getVisibility());
        await("the muted icon", () -> shows(sound, "sound_off_demo.png"));
        sound.performClick();
        // Unmuting after a level below half does not restore 6; it sets 80 % of the maximum.
        assertEquals("a level below half comes back as 80 %", 12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        await("the sound icon", () -> shows(sound, "sound_on_demo.png"));

        // With a duration of 125000 ms, progress 50 seeks to half of it, 62500 ms, shown as 1:02
        // since 62.5 s rounds down to whole seconds.
        player.setDuration(125000);
        SeekBar progress = host.findViewById(ViewIds.progressBar);
        shadowOf(progress).getOnSeekBarChangeListener().onProgressChanged(progress, 50, true);
        assertEquals(62500, video.getCurrentPosition());
        // The time text is updated through the main looper, so it is read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:02", time.getText().toString());
        forward.performClick();
        // Forward skips 5000 ms ahead: 62500 + 5000 = 67500.
        assertEquals(67500, video.getCurrentPosition());

        View controls = host.findViewById(ViewIds.controls);
        // The controls hide 3 s after the last touch; the time text kept updating meanwhile and
        // shows 67.5 s as 1:07.
        await("the controls hidden 3 s after the last touch", () -> controls.getVisibility() == View.GONE);
        assertEquals("the progress shown meanwhile", "1:07", time.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A touch on the video brings the controls back.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Completion rewinds to 0, shows 0:00 and switches the play button to the paused image.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, video.getCurrentPosition());
        assertEquals("0:00", time.getText().toString());
        await("the end's icon", () -> shows(play, "paused_demo.png"));
        replay.performClick();
        assertTrue(video.isPlaying());
        await("the playing icon", () -> shows(play, "playing_demo.png"));

        // A playback error shows a toast with this fixed text.
        player.getOnErrorListener().onError(null, 1, 0);
        assertEquals("ERROR WITH VIDEO", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoAdsLinkOpensItsLandingPageWhoseVideoPlaysInAPlayerThatCloses() throws Exception {
        Postitial.interstitialFormat = AdFormat.VIDEO;
        HostActivity host = leaveTheApp().get();
        ViewGroup root = host.findViewById(ViewIds.ROOT_LAYOUT);
        // The link replaces the player with a loading view: no videoView, and a ProgressBar with
        // the PROGRESS_BAR id in the content layout.
        host.findViewById(ViewIds.linkButton).performClick();
        assertNull("a loading view in the player's place", host.findViewById(ViewIds.videoView));
        assertEquals(ViewIds.PROGRESS_BAR, find(host.findViewById(ViewIds.CONTENT_LAYOUT), ProgressBar.class).getId());
        // After 4000 ms the root still has two children; only after another 1000 ms, 5 s from the
        // start, may the landing page appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("no landing page within 5 s of the start", 2, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        await("the landing page over the ad", () -> root.getChildCount() == 3);
        WebView landing = find(root.getChildAt(1), WebView.class);
        assertTrue(shadowOf(landing).getLastLoadedUrl().startsWith(server.url() + "/soma/landing?"));

        // A .3gp link is intercepted: the landing page is hidden while the video loads.
        assertTrue(shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, server.url() + "/soma/gone.3gp"));
        assertEquals(View.GONE, landing.getVisibility());
        // The server has no gone.3gp, so the page comes back and the loading overlay is removed.
        await("the page back, as the server has no such video", () -> landing.getVisibility() == View.VISIBLE && host.findViewById(ViewIds.loadingOverlay) == null);
        assertTrue(shadowOf(landing).getWebViewClient().shouldOverrideUrlLoading(landing, server.url() + "/soma/video.3gp"));
        // A video the server has replaces the page's content at root index 1 with a playing
        // AdVideoView.
        await("the landing page's video", () -> find(root.getChildAt(1), AdVideoView.class) != null);
        AdVideoView video = find(root.getChildAt(1), AdVideoView.class);
        assertTrue(video.isPlaying());
        // While the landing page's video plays, the link button is hidden so it cannot open the
        // page again.
        assertEquals(View.GONE, host.findViewById(ViewIds.linkButton).getVisibility());
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        await("its sound, 80 % as it was muted", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 12);
        ImageButton close = find(root.getChildAt(1), ImageButton.class);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close button of the landing page's player finishes the whole host, not just the
        // player.
        assertTrue(host.isFinishing());
    }
}
