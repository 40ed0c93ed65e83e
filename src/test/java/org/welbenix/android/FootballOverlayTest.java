/*
 * End-to-end Robolectric tests of the football overlay inside Spark, run against a MatchDataServer
 * on port 3001 that serves files from a folder. Each test starts a fresh Spark, waits out the 1500
 * ms before rb_apps appears, and then drives the overlay by clicks, focus changes and Back
 * presses. FootballOverlay keeps much of its state in statics, and TVCore is a singleton, so
 * stopAll resets both; otherwise one test's overlay or channel would leak into the next. The list
 * is filled by a background fetch, so the helpers poll with real sleeps while idling the looper to
 * deliver results.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rm.android.eagletv.R;
import com.tvbus.engine.TVCore;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import matchdata.MatchDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FootballOverlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced by serve and sometimes stopped and set to null by a test; stopAll allows for the
     * null.
     */
    private MatchDataServer server;
    private Spark spark;
    private View rbApps;

    @Before
    public void startAppAndServer() throws Exception {
        // The sample folder must hold api/matches; the first test expects two list entries from
        // it.
        server = new MatchDataServer(new File("stubs/matchdata/sample"));
        spark = Robolectric.buildActivity(Spark.class).setup().get();
        // 1500 ms is when rb_apps becomes visible and gets its listeners.
        idle(1500);
        rbApps = spark.findViewById(R.id.rb_apps);
    }

    @After
    public void stopAll() throws Exception {
        // Glide's singleton outlives the test, with loads whose results the host's looper reset dropped
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Null when the test already stopped the server itself.
        if (server != null) server.stop();
        // These statics outlive the activity, so they are reset here rather than by the next
        // Spark.
        FootballOverlay.hide();
        FootballOverlay.webViewShowing = false;
        FootballOverlay.playingFootball = false;
        TVCore.getInstance().stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Opens the overlay and waits for the background fetch to fill its list
    private LinearLayout openAndLoad() throws InterruptedException {
        rbApps.performClick();
        TextView loading = FootballOverlay.loadingText;
        // Polls at most 100 times with 50 ms sleeps, about five seconds, because the fetch runs
        // off the main thread; idle(0) runs whatever it posted back. If the text never hides, the
        // loop just ends and the caller's assertions fail.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle(0);
        }
        return FootballOverlay.matchList;
    }

    private void serve(String matches) throws Exception {
        // The port is fixed, so the old server must release it before a new one can bind.
        server.stop();
        File api = new File(folder.getRoot(), "api");
        api.mkdirs();
        // The request path /api/matches maps onto this file, and the server ignores the signed
        // query.
        Files.write(new File(api, "matches").toPath(), matches.getBytes("UTF-8"));
        server = new MatchDataServer(folder.getRoot());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private ViewGroup menu() {
        // The container's first child holds the menu as its second child; card indices follow that
        // order.
        return (ViewGroup) ((ViewGroup) FootballOverlay.container.getChildAt(0)).getChildAt(1);
    }

    private WebView openPage(int card) {
        rbApps.performClick();
        menu().getChildAt(card).performClick();
        // The page is found by its tag, not by its position.
        return (WebView) FootballOverlay.container.findViewWithTag("football_webview");
    }

    private void back() {
        View decor = spark.getWindow().getDecorView();
        // Sending both halves to the decor view routes them through the window callback,
        // FootballKeyInterceptor, as a real press would be.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    private View mainUi() {
        // The parent of main_vp stands for the main screen that playback hides.
        return (View) spark.findViewById(R.id.main_vp).getParent();
    }

    @Test
    public void clickOnRbAppsOpensOverlayFilledFromServer() throws Exception {
        rbApps.performClick();
        assertSame(spark.findViewById(R.id.root), FootballOverlay.container.getParent());
        // Checked right after the click, before the fetch has finished, so the loading text is
        // still among the texts.
        assertTrue(texts(FootballOverlay.container).containsAll(Arrays.asList(
            "Principais eventos", "Carregando jogos...", "Meu Clube")));
        assertEquals(3, menu().getChildCount());
        FootballOverlay.hide();

        assertEquals(2, openAndLoad().getChildCount());
        // The fetch must be signed and must carry FootballAuth's user agent, which the server logs
        // in parentheses.
        String fetch = server.requests.stream().filter(r -> r.startsWith("GET /api/")).findFirst().get();
        assertTrue(fetch, fetch.matches("GET /api/matches\\?t=\\d+&sig=[0-9a-f]{64} \\(" + FootballAuth.getUserAgent() + "\\)"));
    }

    @Test
    public void listShowsLiveAndUpcomingMatchesWithLogos() throws Exception {
        // UTC makes kick-off times render the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        LinearLayout list = openAndLoad();
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
            "Liga Serra", "Porto Azul", "2 - 1", "Em andamento", "Vila Rubra", "Areia Branca", "18:30", "21/06")));
        // Some sample entries must be filtered out of the list.
        assertFalse(shown.contains("Rio Claro"));
        assertFalse(shown.contains("Sem Liga"));

        ImageView leagueLogo = (ImageView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The logo is loaded asynchronously, so this also polls for up to about five seconds.
        for (int i = 0; i < 100 && leagueLogo.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(50); // frames lay the card out, so the loader knows its size
        }
        assertNotNull(leagueLogo.getDrawable());
    }

    @Test
    public void listLeavesOutIncompleteEntriesAndReportsBadBodies() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Each of the first three entries lacks something the fourth has, and only the fourth is
        // listed; its timestamp 1782066600 is 20625 days plus 66600 s, which is 18:30 on 21/06 in
        // UTC.
        serve("[{\"league\": {\"name\": \"L\"}},"
            + "{\"fixture\": {\"timestamp\": 0}, \"league\": {\"name\": \"L\"}},"
            + "{\"fixture\": {\"status\": {\"short\": \"1H\"}}, \"league\": {}},"
            + "{\"fixture\": {\"timestamp\": 1782066600, \"status\": {\"short\": \"1H\"}}, \"league\": {\"name\": \"L\"},"
            + " \"teams\": {\"home\": {\"name\": \"A\"}, \"away\": {\"name\": \"B\"}}}]");
        LinearLayout list = openAndLoad();
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list).containsAll(Arrays.asList("18:30", "21/06")));
        FootballOverlay.hide();

        // A JSON object where an array is expected must leave the error message as the list's only
        // text.
        serve("{\"matches\": []}");
        assertEquals(Arrays.asList("Erro ao carregar jogos"), texts(openAndLoad()));
        FootballOverlay.hide();

        // With no server the fetch cannot connect; the loading text hides and the list stays
        // empty, with no error text.
        server.stop();
        server = null;
        list = openAndLoad();
        assertEquals(View.GONE, FootballOverlay.loadingText.getVisibility());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void secondClickOrFocusMovingToAnotherNavButtonClosesOverlay() {
        rbApps.performClick();
        View overlay = FootballOverlay.container;
        // A second click on rb_apps closes the overlay and detaches its container.
        rbApps.performClick();
        assertFalse(FootballOverlay.isShowing());
        assertNull(overlay.getParent());

        // Focus alone opens it again.
        rbApps.requestFocus();
        assertTrue(FootballOverlay.isShowing());
        View rbHome = spark.findViewById(R.id.rb_home);
        rbHome.requestFocus();
        shadowOf(spark).setCurrentFocus(rbHome); // the host keeps no record of the window's focus
        assertTrue(FootballOverlay.isShowing());
        // The close on focus moving away is deferred; after 100 ms the overlay is gone.
        idle(100);
        assertFalse(FootballOverlay.isShowing());
    }

    @Test
    public void menuCardOpensSignedPageWithTheBridge() {
        WebView web = openPage(0);
        assertTrue(FootballOverlay.webViewShowing);
        // The page URL is signed the same way as the API fetch, with the calendar path for card 0.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
            "http://matchdata\\.example:3001/app/calendar\\?t=\\d+&sig=[0-9a-f]{64}"));
        assertEquals(FootballAuth.getUserAgent(), web.getSettings().getUserAgentString());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("EagleTVNative") instanceof FootballJsBridge);
    }

    @Test
    public void bridgeCloseWebViewHidesOverlayAndFocusesRbApps() {
        WebView web = openPage(1);
        ((FootballJsBridge) shadowOf(web).getJavascriptInterface("EagleTVNative")).closeWebView();
        // Idled so that anything closeWebView posted to the main thread has run before the checks.
        idle(0);
        assertNull(web.getParent());
        assertFalse(FootballOverlay.webViewShowing);
        assertFalse(FootballOverlay.isShowing());
        assertTrue(rbApps.isFocused());
    }

    @Test
    public void matchCardClickPlaysChannelAndKeepsMainUiHidden() throws Exception {
        openAndLoad().getChildAt(0).performClick();
        // The first card starts its channel on TVCore, which only records the URL.
        assertEquals("tvbus://live-porto-vila", TVCore.getInstance().getChannel());
        assertFalse(FootballOverlay.isShowing());
        assertEquals(View.VISIBLE, spark.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.GONE, mainUi().getVisibility());
        assertEquals(View.GONE, ((ViewGroup) spark.findViewById(R.id.root)).getChildAt(2).getVisibility());

        // The main screen is hidden again for a limited time: shown right away it is GONE again
        // within 500 ms, but shown once 3000 ms have passed in all it stays visible.
        mainUi().setVisibility(View.VISIBLE);
        idle(500);
        assertEquals(View.GONE, mainUi().getVisibility());
        idle(2500);
        mainUi().setVisibility(View.VISIBLE);
        idle(500);
        assertEquals(View.VISIBLE, mainUi().getVisibility());
    }

    @Test
    public void backClosesWebViewThenOverlayThenGoesOnToTheActivity() {
        openPage(2);
        // The first Back closes only the page, the second the overlay, and only the third reaches
        // the activity and finishes it.
        back();
        assertFalse(FootballOverlay.webViewShowing);
        assertTrue(FootballOverlay.isShowing());
        back();
        assertFalse(FootballOverlay.isShowing());
        assertTrue(rbApps.isFocused());
        assertFalse(spark.isFinishing());
        back();
        assertTrue(spark.isFinishing());
    }

    @Test
    public void backWhilePlayingReturnsToMainScreenAndOverlay() throws Exception {
        openAndLoad().getChildAt(1).performClick();
        // Back during playback must stop TVCore and the activity's MediaPlayer, hide play_layout,
        // show the root's third child and reopen the overlay.
        back();
        assertFalse(FootballOverlay.playingFootball);
        assertNull(TVCore.getInstance().getChannel());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(spark.player).getState());
        assertEquals(View.GONE, spark.findViewById(R.id.play_layout).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) spark.findViewById(R.id.root)).getChildAt(2).getVisibility());
        assertTrue(FootballOverlay.isShowing());
        // The main screen comes back once the 3000 ms of re-hiding have passed.
        idle(3000);
        assertEquals(View.VISIBLE, mainUi().getVisibility());
    }
}
