/*
 * A way to look at the app rather than an assertion test: it starts Spark on a TV-sized landscape
 * screen with native graphics and waits 2000 ms, past the 1500 ms after which rb_apps appears. It
 * then draws the window into a bitmap saved as target/spark.png and prints the text of every
 * visible view.
 */
package org.welbenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// Starts the app in its host, Robolectric: mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land") // a TV screen
public class Launch {

    @Test
    public void launch() throws Exception {
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        View decor = spark.getWindow().getDecorView();
        // setup has laid the decor view out, so its size is nonzero here; a zero width or height
        // would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The target folder must already exist, as it does after a Maven build; FileOutputStream
        // does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/spark.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/spark.png");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden group is skipped with all of its children, even ones marked visible, which
        // matches what is drawn.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
