/*
 * Exposes closeWebView to JavaScript running in a WebView. The call does not run on the UI thread,
 * so the view work is posted through runOnUiThread.
 */
package org.welbenix.android;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.rm.android.eagletv.R;

public class FootballJsBridge {

    private Activity activity;

    public FootballJsBridge(Activity act) {
        this.activity = act;
    }

    @JavascriptInterface
    public void closeWebView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FootballOverlay.hideWebView();
                // Focus is requested before hide() runs, so FocusListener's auto-open check sees
                // the overlay state before hide changes it.
                View rbApps = activity.findViewById(R.id.rb_apps);
                if (rbApps != null) {
                    rbApps.requestFocus();
                }
                FootballOverlay.hide();
            }
        });
    }
}
