/*
 * Builds a full-screen football match overlay inside the activity's root layout and switches
 * between it and stream playback. show() constructs the views, then a background FetchRunnable
 * downloads the match JSON and hands it to the UI thread through PopulateRunnable, which calls
 * populateMatches to build one card per unfinished match. Clicking a card runs PlayRunnable, which
 * removes the overlay, starts TVCore on the card's channel URL and hides the main UI.
 * restoreFromPlayer undoes that and reopens the overlay. All state is held in static fields shared
 * by these paths, so one overlay at a time is assumed and every method is expected to run on the
 * UI thread.
 */
package org.welbenix.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.rm.android.eagletv.R;
import com.tvbus.engine.TVCore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Static-only holder. Every public field is shared process-wide, so state left by one activity is
 * still seen when another calls in.
 */
public class FootballOverlay {

    // Id of the first right-menu card; match cards move focus right to it
    private static final int MENU_FIRST_CARD_ID = 2131466497;

    /**
     * True while a WebView tagged "football_webview" is attached to the container; set by
     * showWebView and cleared by hideWebView.
     */
    public static boolean webViewShowing;

    /**
     * Root of the current overlay, or null when it is hidden. hide() nulls it together with
     * matchList and loadingText, so the null check is the signal that nothing is on screen.
     */
    public static FrameLayout container;
    /**
     * Drives the toggle in show(): a second call while true hides instead of building a second
     * overlay.
     */
    public static boolean isShowing = false;
    public static LinearLayout matchList;
    public static TextView loadingText;
    /**
     * Set only after TVCore.start succeeds in PlayRunnable. HideOverlayRunnable checks it on every
     * run, so clearing it in restoreFromPlayer turns pending hide passes into no-ops.
     */
    public static boolean playingFootball = false;
    /**
     * Replaced on each scheduleRepeatedHide call; restoreFromPlayer uses it to drop the pending
     * hide passes.
     */
    public static Handler hideHandler;

    /**
     * Leaves stream playback and returns to the match list, reversing the view changes
     * PlayRunnable made before calling show().
     */
    public static void restoreFromPlayer(Activity activity) {
        // Cleared before anything else so a hide pass already posted but not yet removed returns
        // early instead of hiding the UI again.
        playingFootball = false;
        // Null argument removes every pending callback and message posted through this handler,
        // that is, the queued HideOverlayRunnables.
        if (hideHandler != null) hideHandler.removeCallbacksAndMessages(null);
        Log.i("EagleFootball", "restoreFromPlayer: stopping TVCore...");
        // Each player is stopped in its own try block so a failure in TVCore does not skip
        // stopping ExoPlayer, and the view restore below always runs.
        try {
            TVCore.getInstance().stop();
            Log.i("EagleFootball", "restoreFromPlayer: TVCore.stop() OK");
        } catch (Exception e) { Log.e("EagleFootball", e.getMessage()); }
        // Stop ExoPlayer
        try {
            // Throws ClassCastException when the activity is not a Spark; the empty catch swallows
            // it and the method carries on with the view restore.
            Spark spark = (Spark) activity;
            if (spark.player != null) { spark.player.stop(); Log.i("EagleFootball", "restoreFromPlayer: ExoPlayer.stop() OK"); }
        } catch (Exception e) {}
        // Hide playerView
        android.view.View pv = activity.findViewById(R.id.exoPlayerView);
        // Every lookup is null-checked because a layout without a given id simply skips that step.
        if (pv != null) pv.setVisibility(View.GONE);
        // Hide playerContent first
        android.view.View pc2 = activity.findViewById(R.id.playerContent);
        // playerContent is made GONE here and then looked up again and made VISIBLE a few lines
        // down, so its final state is visible with translation Z back at 0.
        if (pc2 != null) pc2.setVisibility(View.GONE);
        // Hide play_layout
        android.view.View pl2 = activity.findViewById(R.id.play_layout);
        // Undoes PlayRunnable's raise of play_layout: Z back to 0, hidden, and the BACKGROUND
        // outline provider that PlayRunnable had cleared is set again.
        if (pl2 != null) {
            pl2.setTranslationZ(0f);
            pl2.setVisibility(View.GONE);
            pl2.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
        }
        // Restore player UI visibility
        android.view.View pc = activity.findViewById(R.id.playerContent);
        if (pc != null) { pc.setVisibility(View.VISIBLE); pc.setTranslationZ(0f); }
        android.view.View mvp = activity.findViewById(R.id.main_vp);
        if (mvp != null) {
            // PlayRunnable hides and fades both main_vp and its parent, so both need visibility
            // and alpha restored; alpha 1 matters because visibility alone would leave them
            // invisible at alpha 0.
            android.view.View containerParent = (android.view.View) mvp.getParent();
            if (containerParent != null) { containerParent.setVisibility(View.VISIBLE); containerParent.setAlpha(1f); }
            android.view.View mvp2 = activity.findViewById(R.id.main_vp);
            if (mvp2 != null) { mvp2.setVisibility(View.VISIBLE); mvp2.setAlpha(1f); }
        }
        android.view.View fldr = activity.findViewById(R.id.fl_drawer);
        if (fldr != null) { fldr.setVisibility(View.VISIBLE); fldr.setAlpha(1f); }
        android.view.View labg = activity.findViewById(R.id.live_list_bg);
        if (labg != null) labg.setVisibility(View.VISIBLE);
        android.view.View clp = activity.findViewById(R.id.control_live_play);
        if (clp != null) clp.setVisibility(View.VISIBLE);
        android.view.View gv = activity.findViewById(R.id.root);
        if (gv != null) {
            android.view.ViewGroup r = (android.view.ViewGroup) gv;
            // Child index 2 of root is the same view PlayRunnable hid, so the index must stay in
            // step with that code and with the root's child order.
            android.view.View guideView = r.getChildAt(2);
            if (guideView != null) guideView.setVisibility(View.VISIBLE);
        }
        // Reopens the overlay. PlayRunnable called hide() before playback, so isShowing is
        // normally false here and show() builds a fresh overlay instead of toggling.
        show(activity);
    }
    /**
     * Reports the static flag; it does not check whether the container is really attached.
     */
    public static boolean isShowing() {
        return isShowing;
    }

    /**
     * Acts as a toggle: the first call builds the overlay and starts the fetch, a second call
     * while showing tears it down.
     */
    public static void show(final Activity activity) {
        // No rebuild happens here; the caller must call again to reopen.
        if (isShowing) {
            hide();
            return;
        }

        // The overlay is added straight into the view with id root, which must be a FrameLayout;
        // without it nothing is built and isShowing stays false.
        FrameLayout root = activity.findViewById(R.id.root);
        if (root == null) return;

        // A new container is made on every open; hide() drops the old one, so no views survive
        // between openings.
        container = new FrameLayout(activity);
        container.setBackgroundColor(0xFF0E1530);

        // Margem esquerda de 76dp
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 76dp to pixels, leaving a left strip uncovered. At density 2.0 this is
        // (int)(152.0) = 152 px, and at 1.5 it is 114 px.
        int navWidth = (int)(76 * density);

        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        overlayParams.setMargins(navWidth, 0, 0, 0);

        // Raise above sibling views
        container.setTranslationZ(10f);
        // Clearing the outline provider removes the elevation shadow that the raised translation Z
        // would otherwise draw.
        container.setOutlineProvider(null);

        // Lista de jogos
        matchList = new LinearLayout(activity);
        // Cards are appended to this list by populateMatches and addLeagueHeader, so it is kept in
        // a static field rather than as a local.
        matchList.setOrientation(LinearLayout.VERTICAL);
        matchList.setPadding(20, 20, 20, 20);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(matchList);

        // Coluna esquerda: titulo + lista
        LinearLayout leftColumn = new LinearLayout(activity);
        leftColumn.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(activity);
        title.setText("Principais eventos");
        title.setTextSize(20);
        title.setTextColor(0xFFE8E8E8);
        title.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
        title.setPadding(20, 20, 20, 20);
        leftColumn.addView(title);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // Zero height with weight 1 makes the ScrollView take whatever vertical space the title
        // leaves, so long lists scroll instead of pushing the layout.
        scrollParams.weight = 1;
        leftColumn.addView(scrollView, scrollParams);

        // Menu lateral direito
        View rightMenu = createRightMenu(activity);

        LinearLayout hContainer = new LinearLayout(activity);
        hContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.MATCH_PARENT);
        // The match column gets weight 1 and width 0, so it takes the width left after the right
        // menu's fixed 180dp.
        leftParams.weight = 1;
        hContainer.addView(leftColumn, leftParams);
        // The right menu is added without params here because createRightMenu already set its
        // LinearLayout params.
        hContainer.addView(rightMenu);

        container.addView(hContainer, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

        // Loading
        loadingText = new TextView(activity);
        loadingText.setText("Carregando jogos...");
        loadingText.setTextSize(20);
        loadingText.setTextColor(0xFF888888);
        loadingText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams loadParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
        loadParams.gravity = Gravity.CENTER;
        container.addView(loadingText, loadParams);

        // Added last so it sits on top of the root's existing children; its translation Z of 10
        // keeps it above siblings that have their own elevation.
        root.addView(container, overlayParams);
        // Set before the fetch starts so a second show() during loading toggles the overlay off.
        isShowing = true;

        // Network work runs on a plain thread because OkHttp's execute() blocks; results return to
        // the UI thread through runOnUiThread in FetchRunnable.
        new Thread(new FetchRunnable(activity)).start();
    }

    /**
     * Safe to call repeatedly: with no container it does nothing.
     */
    public static void hide() {
        if (container != null) {
            // Called before container is nulled because hideWebView looks the WebView up inside
            // the container and returns early once it is null.
            hideWebView();
            android.view.ViewParent parent = container.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(container);
            }
            // Nulling these makes later populateMatches and addLeagueHeader calls return early, so
            // a fetch that finishes after hide() adds nothing.
            container = null;
            matchList = null;
            loadingText = null;
            isShowing = false;
        }
    }

    /**
     * Opens a page in a WebView layered over the match list inside the current overlay; does
     * nothing when no overlay is showing.
     */
    public static void showWebView(final Activity activity, String url) {
        if (container == null) return;

        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for the page, and the page can call into the
        // app through the object registered under EagleTVNative.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(FootballAuth.getUserAgent());
        webView.addJavascriptInterface(new FootballJsBridge(activity), "EagleTVNative");
        // The tag is how hideWebView finds this view again, since no reference to it is kept.
        webView.setTag("football_webview");

        FrameLayout.LayoutParams wvParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // Above the match list
        webView.setTranslationZ(20f);

        // The URL goes through FootballAuth.signUrl before loading, the same step FetchRunnable
        // uses for the match request.
        webView.loadUrl(FootballAuth.signUrl(url));
        // Added to the overlay container, not the root, so removing the container in hide() also
        // takes the WebView off screen.
        container.addView(webView, wvParams);
        webViewShowing = true;
        // Focus moves into the page so D-pad input reaches it instead of the cards underneath.
        webView.requestFocus();
    }

    /**
     * Removes and destroys the tagged WebView if one is attached, then clears webViewShowing.
     */
    public static void hideWebView() {
        if (container == null) return;
        View wv = container.findViewWithTag("football_webview");
        if (wv != null) {
            // The view is detached from the container before destroy() is called on it.
            container.removeView(wv);
            ((WebView) wv).destroy();
            webViewShowing = false;
        }
    }

    /**
     * Builds the fixed-width column of three menu cards, each opening a different page through
     * MenuClickListener and showWebView.
     */
    public static View createRightMenu(final Activity activity) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setGravity(Gravity.CENTER);

        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int)(12 * density);
        menu.setPadding(pad, pad, pad, pad);
        // 180dp wide; at density 2.0 that is 360 px. The height fills the horizontal container.
        int w = (int)(180 * density);
        menu.setLayoutParams(new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT));

        // Calendario de eventos
        View calendar = createMenuCard(activity, density, "\uD83D\uDCC5", "Calend\u00e1rio de\neventos");
        // This id is what match cards name as their right-focus target, so it must stay on the
        // first card and be unique within the window.
        calendar.setId(MENU_FIRST_CARD_ID);
        calendar.setOnClickListener(new MenuClickListener(activity, "http://matchdata.example:3001/app/calendar"));
        menu.addView(calendar);

        // Meu Clube
        View club = createMenuCard(activity, density, "\u26BD", "Meu Clube");
        club.setOnClickListener(new MenuClickListener(activity, "http://matchdata.example:3001/app/club"));
        menu.addView(club);

        // Classificacao
        View classif = createMenuCard(activity, density, "\uD83C\uDFC5", "Classifica\u00e7\u00e3o");
        classif.setOnClickListener(new MenuClickListener(activity, "http://matchdata.example:3001/app/standings"));
        menu.addView(classif);

        return menu;
    }

    /**
     * Shared builder for a menu card: an icon line over a caption, with a background that changes
     * when the card gains focus.
     */
    public static View createMenuCard(Activity activity, float density, String emoji, String text) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        // StateListDrawable pra destacar quando focus
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setColor(0xB01A2035);
        normal.setCornerRadius(12f);
        normal.setStroke(1, 0x30FFFFFF);
        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(0xCC2A3550);
        focused.setCornerRadius(12f);
        focused.setStroke(2, 0xBBFFFFFF);
        // The selector picks the first state set that matches the view's current state.
        android.graphics.drawable.StateListDrawable sel = new android.graphics.drawable.StateListDrawable();
        // The focused entry has to come before the catch-all entry, or the normal drawable would
        // always win.
        sel.addState(new int[]{android.R.attr.state_focused}, focused);
        // An empty state array matches any state, making this the default background.
        sel.addState(new int[]{}, normal);
        card.setBackground(sel);
        int pad = (int)(16 * density);
        card.setPadding(pad, pad, pad, pad);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(0, 0, 0, (int)(6 * density));
        card.setLayoutParams(cardParams);
        // Focusable, also in touch mode, so the card can be reached by D-pad navigation and still
        // take focus after touch input.
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setClickable(true);

        TextView eTxt = new TextView(activity);
        eTxt.setText(emoji);
        eTxt.setTextSize(28);
        eTxt.setGravity(Gravity.CENTER);
        card.addView(eTxt);

        TextView tTxt = new TextView(activity);
        tTxt.setText(text);
        tTxt.setTextSize(12);
        tTxt.setTextColor(0xFFC0C0D0);
        tTxt.setGravity(Gravity.CENTER);
        card.addView(tTxt);

        return card;
    }

    /**
     * Holds the activity and page URL for one menu card; a click opens that URL in the overlay's
     * WebView.
     */
    public static class MenuClickListener implements View.OnClickListener {
        private Activity activity;
        private String url;
        public MenuClickListener(Activity act, String u) { this.activity = act; this.url = u; }
        @Override
        public void onClick(View v) {
            Log.i("EagleFootball", "MenuClick: opening " + url);
            showWebView(activity, url);
        }
    }

    /**
     * Rebuilds the list from a JSON array of match objects, skipping entries that are incomplete
     * or already finished.
     */
    public static void populateMatches(Activity activity, String body) {
        // The loading text is hidden on every call, including the "[]" fallback from a failed
        // fetch, which leaves an empty list.
        if (loadingText != null) loadingText.setVisibility(View.GONE);
        // A null list means the overlay was hidden before the data arrived, so the result is
        // thrown away.
        if (matchList == null) return;
        // Cleared first so a repeated populate replaces cards instead of appending a second copy.
        matchList.removeAllViews();

        try {
            // Any parse or field error lands in the catch below; cards built before the error
            // stay, and the error line is appended after them.
            JSONArray matches = JSONArray.parseArray(body);
            for (int i = 0; i < matches.size(); i++) {
                JSONObject m = matches.getJSONObject(i);
                JSONObject fixture = m.getJSONObject("fixture");
                if (fixture == null) continue;
                JSONObject status = fixture.getJSONObject("status");
                if (status == null) continue;
                String st = status.getString("short");
                // Finished matches (FT, AET, PEN) are left out; every other status, including not
                // started and in play, gets a card.
                if (st.equals("FT") || st.equals("AET") || st.equals("PEN")) continue;
                JSONObject league = m.getJSONObject("league");
                // Entries without a league name are skipped even though buildMatchCard itself
                // copes with a missing league.
                if (league == null || league.getString("name") == null) continue;
                View card = buildMatchCard(activity, m);
                if (card != null) matchList.addView(card);
            }
        } catch (Exception e) {
            // This line only marks that processing stopped; nothing about the exception is shown
            // or logged.
            TextView err = new TextView(activity);
            err.setText("Erro ao carregar jogos");
            err.setTextColor(0xFFFF4444);
            matchList.addView(err);
        }
    }

    /**
     * Builds one focusable row: league column, divider, home team, score or kickoff time, away
     * team. A click handler is added only when the match has a channel.
     */
    public static View buildMatchCard(Activity activity, JSONObject m) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);

        float density = activity.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setColor(0xB01A2035);
        normal.setCornerRadius(8);
        normal.setStroke(1, 0x30FFFFFF);

        android.graphics.drawable.GradientDrawable focused = new android.graphics.drawable.GradientDrawable();
        focused.setColor(0xCC2A3550);
        focused.setCornerRadius(8);
        focused.setStroke(2, 0xBBFFFFFF);

        android.graphics.drawable.StateListDrawable sel = new android.graphics.drawable.StateListDrawable();
        sel.addState(new int[]{android.R.attr.state_focused}, focused);
        sel.addState(new int[]{}, normal);
        card.setBackground(sel);

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // Spacing between cards is 3dp; at density 2.0, (int)(6.0) = 6 px.
        cardParams.setMargins(0, 0, 0, (int)(3 * density));
        card.setLayoutParams(cardParams);
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        // Pressing D-pad right on any match card jumps to the first menu card, whatever row the
        // card is on.
        card.setNextFocusRightId(MENU_FIRST_CARD_ID);

        // Coluna da liga (esquerda)
        LinearLayout leagueCol = new LinearLayout(activity);
        leagueCol.setOrientation(LinearLayout.VERTICAL);
        leagueCol.setGravity(Gravity.CENTER);
        leagueCol.setPadding((int)(10*density), (int)(10*density), (int)(10*density), (int)(10*density));

        ImageView leagueLogo = new ImageView(activity);
        int logoSize = (int)(28 * density);
        leagueCol.addView(leagueLogo, new LinearLayout.LayoutParams(logoSize, logoSize));

        JSONObject league = m.getJSONObject("league");
        if (league != null) {
            String logoUrl = league.getString("logo");
            // Glide loads the logo into the ImageView; with no logo URL the 28dp box stays empty
            // but keeps its space.
            if (logoUrl != null) Glide.with(activity).load(logoUrl).into(leagueLogo);
            String leagueName = league.getString("name");
            TextView ln = new TextView(activity);
            ln.setText(leagueName);
            ln.setTextColor(0xFF7A7A9A);
            ln.setTextSize(7);
            ln.setGravity(Gravity.CENTER);
            ln.setMaxLines(2);
            leagueCol.addView(ln);
        }

        // The league column is fixed at 80dp wide so team names line up across cards whatever the
        // league name length.
        LinearLayout.LayoutParams leagueParams = new LinearLayout.LayoutParams((int)(80*density), LinearLayout.LayoutParams.MATCH_PARENT);
        card.addView(leagueCol, leagueParams);

        // Divisor
        View divider = new View(activity);
        divider.setBackgroundColor(0x30FFFFFF);
        card.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));

        // Times centralizados
        LinearLayout teamsLayout = new LinearLayout(activity);
        teamsLayout.setOrientation(LinearLayout.HORIZONTAL);
        teamsLayout.setGravity(Gravity.CENTER_VERTICAL);
        teamsLayout.setPadding((int)(12*density), 0, (int)(12*density), 0);

        // Without a teams object the row shows only the league column and divider; the score block
        // is built inside this branch as well.
        JSONObject teams = m.getJSONObject("teams");
        if (teams != null) {
            // Time casa
            JSONObject home = teams.getJSONObject("home");
            TextView homeName = new TextView(activity);
            // The home name is right-aligned and the away name left-aligned, with equal weights,
            // so both hug the central score.
            homeName.setText(home.getString("name"));
            homeName.setTextColor(0xFFE8E8E8);
            homeName.setTextSize(15);
            homeName.setGravity(Gravity.RIGHT);
            homeName.setSingleLine(true);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.weight = 1;
            teamsLayout.addView(homeName, lp1);

            ImageView homeLogo = new ImageView(activity);
            int hs = (int)(36*density);
            LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(hs, hs);
            hlp.setMargins((int)(10*density), 0, (int)(10*density), 0);
            teamsLayout.addView(homeLogo, hlp);
            String homeLogoUrl = home.getString("logo");
            if (homeLogoUrl != null) Glide.with(activity).load(homeLogoUrl).into(homeLogo);

            // Placar ou horario
            LinearLayout scoreLayout = new LinearLayout(activity);
            scoreLayout.setOrientation(LinearLayout.VERTICAL);
            scoreLayout.setGravity(Gravity.CENTER);

            TextView score = new TextView(activity);
            TextView statusText = new TextView(activity);
            statusText.setTextSize(9);
            statusText.setGravity(Gravity.CENTER);

            JSONObject fixture = m.getJSONObject("fixture");
            if (fixture != null) {
                JSONObject status = fixture.getJSONObject("status");
                if (status != null) {
                    String st = status.getString("short");
                    // Kickoff time is shown for NS and TBD. The branches below can also switch to
                    // it when the status is something else but no goals object exists.
                    boolean showKickoff = st.equals("NS") || st.equals("TBD");
                    if (!showKickoff) {
                        JSONObject goals = m.getJSONObject("goals");
                        // Finished games show the final score in grey with "Encerrado"; any other
                        // status with goals shows a live-style white score and "Em andamento".
                        if (st.equals("FT")) {
                            if (goals != null) {
                                // getIntValue yields primitive ints, so a home of 2 and away of 1
                                // renders as "2 - 1".
                                score.setText(goals.getIntValue("home") + " - " + goals.getIntValue("away"));
                                score.setTextColor(0xFF999999);
                                statusText.setText("Encerrado");
                                statusText.setTextColor(0xFF666666);
                            } else { score.setText("--:--"); score.setTextColor(0xFF888888); }
                        } else if (goals != null) {
                            score.setText(goals.getIntValue("home") + " - " + goals.getIntValue("away"));
                            score.setTextColor(0xFFFFFFFF);
                            statusText.setText("Em andamento");
                            statusText.setTextColor(0xFF4CAF50);
                        } else {
                            // Sem placar: mostra o horario do jogo
                            showKickoff = true;
                        }
                    }
                    if (showKickoff) {
                        // The timestamp field holds seconds and Date wants milliseconds; 3600
                        // becomes 3600000. A missing field reads as 0.
                        long ts = fixture.getLongValue("timestamp") * 1000;
                        java.util.Date dt = new java.util.Date(ts);
                        // Formatted in the device's default time zone: the large text gets the
                        // hour and minute, the small line under it gets day and month.
                        score.setText(new java.text.SimpleDateFormat("HH:mm").format(dt));
                        score.setTextColor(0xFFFFFFFF);
                        statusText.setText(new java.text.SimpleDateFormat("dd/MM").format(dt));
                        statusText.setTextColor(0xFF7A7A9A);
                    }
                } else { score.setText("--:--"); score.setTextColor(0xFF888888); }
            } else { score.setText("--:--"); score.setTextColor(0xFF888888); }

            score.setTextSize(24);
            score.setGravity(Gravity.CENTER);
            score.setTypeface(android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
            scoreLayout.addView(score);
            scoreLayout.addView(statusText);
            teamsLayout.addView(scoreLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Time visitante
            JSONObject away = teams.getJSONObject("away");
            if (away != null) {
                ImageView awayLogo = new ImageView(activity);
                int as = (int)(36*density);
                LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(as, as);
                alp.setMargins((int)(10*density), 0, (int)(10*density), 0);
                teamsLayout.addView(awayLogo, alp);
                String awayLogoUrl = away.getString("logo");
                if (awayLogoUrl != null) Glide.with(activity).load(awayLogoUrl).into(awayLogo);

                TextView awayName = new TextView(activity);
                awayName.setText(away.getString("name"));
                awayName.setTextColor(0xFFE8E8E8);
                awayName.setTextSize(15);
                awayName.setGravity(Gravity.LEFT);
                awayName.setSingleLine(true);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2.weight = 1;
                teamsLayout.addView(awayName, lp2);
            }
        }

        LinearLayout.LayoutParams teamsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        teamsParams.weight = 1;
        card.addView(teamsLayout, teamsParams);

        // Canal
        JSONArray channels = m.getJSONArray("channels");
        // Only the first channel is used; later entries in the array are ignored.
        if (channels != null && channels.size() > 0) {
            JSONObject ch = channels.getJSONObject(0);
            final String tvbusUrl = ch.getString("url");
            // The stream URL travels on the view tag, which MatchClickListener reads back; a null
            // URL gives a card whose clicks do nothing.
            card.setTag(tvbusUrl);
            card.setOnClickListener(new MatchClickListener(activity));
        }

        return card;
    }

    /**
     * One listener class shared by all match cards; which stream to play comes from the clicked
     * view's tag, not from a field.
     */
    public static class MatchClickListener implements View.OnClickListener {
        private Activity activity;
        public MatchClickListener(Activity a) { this.activity = a; }
        @Override
        public void onClick(View v) {
            // The tag is cast to String; buildMatchCard only ever stores the channel URL there.
            String url = (String) v.getTag();
            if (url != null) {
                Log.i("EagleFootball", "Match clicked, starting channel");
                // Click handlers already run on the UI thread, so runOnUiThread runs PlayRunnable
                // straight away rather than queueing it.
                activity.runOnUiThread(new PlayRunnable(activity, url));
            }
        }
    }

    /**
     * Posts six hide passes 500 ms apart, at 500, 1000, 1500, 2000, 2500 and 3000 ms, so views the
     * player shows while loading are hidden again.
     */
    public static void scheduleRepeatedHide(final Activity activity) {
        hideHandler = new Handler(Looper.getMainLooper());
        // A new handler replaces the old one in the static field; restoreFromPlayer can only
        // cancel passes posted through the current one.
        for (int i = 1; i <= 6; i++) {
            hideHandler.postDelayed(new HideOverlayRunnable(activity), i * 500);
        }
    }

    public static class HideOverlayRunnable implements Runnable {
        private Activity activity;
        public HideOverlayRunnable(Activity a) { this.activity = a; }
        @Override public void run() {
            // Exits early once restoreFromPlayer has cleared the flag, so a pass that was already
            // running or missed does not undo the restore.
            if (!playingFootball) return;
            // Hide main UI containers
            android.view.View mvp = activity.findViewById(R.id.main_vp);
            if (mvp != null) {
                ((android.view.View) mvp.getParent()).setVisibility(android.view.View.GONE);
                mvp.setAlpha(0f);
                mvp.setVisibility(android.view.View.GONE);
            }
            android.view.View fldr = activity.findViewById(R.id.fl_drawer);
            if (fldr != null) { fldr.setVisibility(android.view.View.GONE); }
            android.view.View labg = activity.findViewById(R.id.live_list_bg);
            if (labg != null) labg.setVisibility(android.view.View.GONE);
            // Force background transparent
            android.view.View gv = activity.findViewById(R.id.root);
            // The root background is set to transparent on every pass, and restoreFromPlayer does
            // not set it back.
            if (gv != null) gv.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Switches from the overlay to playback of one TVCore stream URL and hides the app's main UI
     * around the player.
     */
    public static class PlayRunnable implements Runnable {
        private Activity activity;
        private String tvbusUrl;
        public PlayRunnable(Activity a, String u) { this.activity = a; this.tvbusUrl = u; }
        @Override
        public void run() {
            // The overlay is removed first, so if starting the stream throws, the user is left
            // without the overlay or the player UI changes.
            hide();
            Log.i("EagleFootball", tvbusUrl);
            try {
                // If start throws, the catch skips everything below, so playingFootball stays
                // false and no hide passes are scheduled.
                TVCore.getInstance().start(tvbusUrl);
                // Set right after the stream starts so the hide passes scheduled below are allowed
                // to run.
                playingFootball = true;

                // Bring play_layout to the front
                android.view.View playLayout = activity.findViewById(R.id.play_layout);
                if (playLayout != null) {
                    playLayout.setVisibility(android.view.View.VISIBLE);
                    playLayout.setAlpha(1f);
                    // A translation Z of 1000 with no outline provider lifts play_layout above
                    // every sibling without drawing a shadow; restoreFromPlayer sets both back.
                    playLayout.setTranslationZ(1000f);
                    playLayout.setOutlineProvider(null);
                    android.view.View pc = activity.findViewById(R.id.playerContent);
                    if (pc != null) { pc.setVisibility(android.view.View.VISIBLE); pc.setTranslationZ(100f); }
                    android.view.View pv2 = activity.findViewById(R.id.exoPlayerView);
                    if (pv2 != null) pv2.setVisibility(android.view.View.VISIBLE);
                }

                // Hide main UI
                {
                    android.view.View mvp = activity.findViewById(R.id.main_vp);
                    if (mvp != null) {
                        android.view.View containerParent = (android.view.View) mvp.getParent();
                        containerParent.setVisibility(android.view.View.GONE);
                        containerParent.setAlpha(0f);
                    mvp.setVisibility(android.view.View.GONE);
                    mvp.setAlpha(0f);
                    }
                    android.view.View fldr = activity.findViewById(R.id.fl_drawer);
                    if (fldr != null) {
                        fldr.setVisibility(android.view.View.GONE);
                        fldr.setAlpha(0f);
                    }
                    android.view.View gv = activity.findViewById(R.id.root);
                    if (gv != null) {
                        // Esconde o terceiro filho de root
                        android.view.ViewGroup r = (android.view.ViewGroup) gv;
                        // Must be the same index restoreFromPlayer makes visible again, or the
                        // view stays hidden after playback ends.
                        android.view.View guideView = r.getChildAt(2);
                        if (guideView != null) guideView.setVisibility(android.view.View.GONE);
                    }
                    // Show player content
                    android.view.View pc = activity.findViewById(R.id.playerContent);
                    if (pc != null) pc.setVisibility(android.view.View.VISIBLE);
                    android.view.View labg = activity.findViewById(R.id.live_list_bg);
                    if (labg != null) labg.setVisibility(android.view.View.GONE);
                    android.view.View clp = activity.findViewById(R.id.control_live_play);
                    if (clp != null) clp.setVisibility(android.view.View.GONE);
                }

                // Re-hide repeatedly after TV starts loading
                scheduleRepeatedHide(activity);
                Log.i("EagleFootball", "All overlays hidden + repeated hide scheduled");
            } catch (Exception e) {
                Log.e("EagleFootball", e.getMessage());
            }
        }
    }

    /**
     * Appends an upper-case section label to the current match list; does nothing when no overlay
     * is showing. populateMatches does not call it.
     */
    public static void addLeagueHeader(Activity activity, String leagueName) {
        if (matchList == null) return;
        TextView header = new TextView(activity);
        header.setText(leagueName.toUpperCase());
        header.setTextSize(9);
        header.setTextColor(0xFF6A6A8A);
        int pad = (int)(4 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(pad, 12*12, pad, pad);
        header.setLetterSpacing(0.15f);
        matchList.addView(header);
    }

    public static void addBackHandler(final Activity activity) {
    }

    /**
     * Runs off the UI thread: one blocking request for the match list, then a hand-off to
     * PopulateRunnable on the UI thread.
     */
    public static class FetchRunnable implements Runnable {
        private Activity activity;
        public FetchRunnable(Activity a) { this.activity = a; }

        @Override
        public void run() {
            Log.i("EagleFootball", "FetchRunnable: fetching matches from API...");
            try {
                // A new OkHttpClient is built for every fetch, each with its own connection pool.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                    .url(FootballAuth.signUrl("http://matchdata.example:3001/api/matches"))
                    .addHeader("User-Agent", FootballAuth.getUserAgent())
                    .build();
                Response response = client.newCall(request).execute();
                // The whole body is read into a string before the response is closed.
                String body = response.body().string();
                response.close();

                Log.i("EagleFootball", "API response length: " + body.length());
                // Views may only be touched on the UI thread, so population is posted there
                // instead of being done here.
                activity.runOnUiThread(new PopulateRunnable(activity, body));
            } catch (Exception e) {
                Log.e("EagleFootball", "Fetch error: " + e.getMessage());
                // On any failure an empty array is posted, so the loading text still disappears
                // and the list is left empty with no error line.
                activity.runOnUiThread(new PopulateRunnable(activity, "[]"));
            }
        }
    }

    /**
     * Carries the fetched body across threads; by the time it runs the overlay may be gone, which
     * populateMatches handles by returning early.
     */
    public static class PopulateRunnable implements Runnable {
        private Activity activity;
        private String body;
        public PopulateRunnable(Activity a, String b) { this.activity = a; this.body = b; }
        @Override
        public void run() {
            populateMatches(activity, body);
        }
    }
}
