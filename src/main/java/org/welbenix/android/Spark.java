/*
 * Activity that inflates activity_main and gives each instance its own new, unprepared
 * MediaPlayer; recreating the activity makes a fresh one.
 */
package org.welbenix.android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.rm.android.eagletv.R;

public class Spark extends Activity {

    // The activity's player; FootballOverlay.restoreFromPlayer stops it
    public MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        player = new MediaPlayer();
    }
}
