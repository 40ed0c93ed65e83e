/*
 * At process start, registers FootballButtonSetup for the lifecycle events of every activity.
 */
package org.welbenix.android;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new FootballButtonSetup());
    }
}
