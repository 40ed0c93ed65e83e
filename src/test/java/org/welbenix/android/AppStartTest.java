/*
 * Robolectric tests of start-up. They check that the launcher intent names Spark and that its
 * layout holds the expected views, and that rb_apps appears only after a delay, with the football
 * handlers attached. Time moves only when the main looper is idled by fixed amounts, which pins
 * the delay at more than 1400 ms and at most 1500 ms.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rm.android.eagletv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSparkWithItsMainScreen() {
        // The manifest's application class must be App, so its lifecycle callbacks are in place
        // before any activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Spark.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through create, start, resume and visible, so the window and
        // its views exist before the lookups.
        Spark spark = Robolectric.buildActivity(Spark.class, launch).setup().get();
        for (int id : new int[] {R.id.rb_home, R.id.rb_menu, R.id.rb_vod, R.id.rb_history, R.id.rb_setting,
                R.id.fl_drawer, R.id.live_list_bg, R.id.playerContent, R.id.exoPlayerView, R.id.control_live_play}) {
            assertNotNull(spark.findViewById(id));
        }
        // Both start hidden; rb_apps is shown only after the delay that the next test checks.
        assertEquals(View.GONE, spark.findViewById(R.id.rb_apps).getVisibility());
        assertEquals(View.GONE, spark.findViewById(R.id.play_layout).getVisibility());
        ViewGroup root = spark.findViewById(R.id.root);
        // The root needs at least three children; playback hides the third and Back restores it.
        assertNotNull(root.getChildAt(2));
        // main_vp must be attached, because the overlay tests treat its parent as the main screen.
        assertNotNull(spark.findViewById(R.id.main_vp).getParent());
        assertNotNull(spark.player);
    }

    @Test
    public void setupShowsRbAppsOnceAfterOneAndAHalfSeconds() {
        ActivityController<Spark> controller = Robolectric.buildActivity(Spark.class).setup();
        Spark spark = controller.get();
        View rbApps = spark.findViewById(R.id.rb_apps);
        // After 1400 ms the delay has not passed and rb_apps is still GONE; another 100 ms crosses
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(View.GONE, rbApps.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, rbApps.getVisibility());
        assertTrue(rbApps.hasOnClickListeners());
        assertTrue(rbApps.getOnFocusChangeListener() instanceof FootballButtonSetup.FocusListener);
        assertTrue(spark.getWindow().getCallback() instanceof FootballKeyInterceptor);

        // A second, separate Spark stays without the button after the same 1500 ms, while
        // recreating the first one below shows it again with a new interceptor.
        Spark second = Robolectric.buildActivity(Spark.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, second.findViewById(R.id.rb_apps).getVisibility());

        Spark recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.rb_apps).getVisibility());
        assertTrue(recreated.getWindow().getCallback() instanceof FootballKeyInterceptor);
    }
}
