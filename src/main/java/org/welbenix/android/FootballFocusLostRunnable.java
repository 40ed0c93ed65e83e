/*
 * Hides the football overlay when focus has moved onto one of five navigation buttons;
 * FocusListener posts it after rb_apps loses focus. It does nothing while the overlay is closed,
 * while football is playing, or when no view has focus, and it ignores any exception.
 */
package org.welbenix.android;

import android.app.Activity;
import android.view.View;

import com.rm.android.eagletv.R;

public class FootballFocusLostRunnable implements Runnable {

    private static final int RB_HOME = R.id.rb_home;
    private static final int RB_MENU = R.id.rb_menu;
    private static final int RB_VOD = R.id.rb_vod;
    private static final int RB_HISTORY = R.id.rb_history;
    private static final int RB_SETTING = R.id.rb_setting;

    private Activity activity;

    public FootballFocusLostRunnable(Activity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        try {
            if (!FootballOverlay.isShowing) return;

            if (FootballOverlay.playingFootball) return;

            View currentFocus = activity.getCurrentFocus();
            if (currentFocus == null) return;

            int focusedId = currentFocus.getId();

            // Only these five ids close the overlay. Focus that lands anywhere else leaves the
            // overlay open.
            if (focusedId == RB_HOME || focusedId == RB_MENU
                || focusedId == RB_VOD || focusedId == RB_HISTORY
                || focusedId == RB_SETTING) {

                FootballOverlay.hide();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
