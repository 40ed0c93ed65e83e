/*
 * Lifecycle callback that, when a Spark activity is created, waits 1.5 seconds on the main thread
 * and then shows the rb_apps button. SetupRunnable links the button's click and focus to
 * FootballOverlay and wraps the window callback in FootballKeyInterceptor. The done flag blocks
 * repeat setup until a Spark activity is destroyed. Losing focus while the overlay is open
 * schedules FootballFocusLostRunnable to decide whether to hide it.
 */
package org.welbenix.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.rm.android.eagletv.R;

public class FootballButtonSetup implements Application.ActivityLifecycleCallbacks {

    private boolean done = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (done) return;
        if (!(activity instanceof Spark)) return;
        // done is set before the delay, so another Spark created during the wait does not queue a
        // second setup.
        done = true;
        new Handler(Looper.getMainLooper()).postDelayed(new SetupRunnable(activity), 1500);
    }

    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing the flag here lets the next Spark activity created be set up again.
        if (activity instanceof Spark) done = false;
    }

    public class SetupRunnable implements Runnable {
        private Activity activity;

        public SetupRunnable(Activity act) {
            this.activity = act;
        }

        @Override
        public void run() {
            Log.i("EagleFootball", "SetupRunnable: making rb_apps visible");
            View rbApps = activity.findViewById(R.id.rb_apps);
            // If rb_apps is missing, nothing is installed. done stays true, so no retry happens
            // until a Spark activity is destroyed.
            if (rbApps != null) {
                rbApps.setVisibility(View.VISIBLE);

                activity.getResources().getIdentifier("apps_off_bg", "mipmap", activity.getPackageName());
                rbApps.setPadding(0, 0, 0, 0);

                rbApps.setOnClickListener(new ClickListener(activity));

                rbApps.setOnFocusChangeListener(new FocusListener(activity, rbApps));

                Window win = activity.getWindow();
                // The current window callback is captured before setCallback replaces it, and is
                // handed to FootballKeyInterceptor along with the activity.
                Window.Callback wrapped = win.getCallback();
                win.setCallback(new FootballKeyInterceptor(wrapped, activity));

                Log.i("EagleFootball", "rb_apps visible + key interceptor installed");
            }
        }
    }

    public class ClickListener implements View.OnClickListener {
        private Activity activity;
        public ClickListener(Activity act) { this.activity = act; }
        @Override
        public void onClick(View v) {
            FootballOverlay.show(activity);
        }
    }

    public class FocusListener implements View.OnFocusChangeListener {
        private Activity activity;
        private View button;
        public FocusListener(Activity act, View btn) {
            this.activity = act;
            this.button = btn;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Log.i("EagleFootball", "rb_apps GOT FOCUS - auto-opening overlay");
                // Gaining focus opens the overlay only when it is not already showing and football
                // is not playing, so moving focus back to the button does not call show again.
                if (!FootballOverlay.isShowing && !FootballOverlay.playingFootball) {
                    FootballOverlay.show(activity);
                }
            } else {
                if (FootballOverlay.isShowing) {
                    // The 100 ms delay means FootballFocusLostRunnable reads getCurrentFocus after
                    // focus has moved, not during this callback.
                    v.postDelayed(new FootballFocusLostRunnable(activity), 100);
                }
            }
        }
    }
}
