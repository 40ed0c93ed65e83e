/*
 * Checks the data-binding mapper: it must build the right binding class for each layout, tag the
 * root with that binding and schedule a rebind; fail with specific exceptions for an untagged or
 * mistagged root; and give null for a layout it has no entry for. Nothing imports another
 * DataBinderMapperImpl, so the one used is the class in this test's own package.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import binding.ItemLiveSettingSubtitleTitleBinding;
import binding.ViewLiveSettingMainBinding;

import com.rm.android.eagletv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    private View inflate(int layout) {
        // A null parent makes inflate return the layout's own root, with no layout params from a
        // parent.
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Test
    public void bindsEachLayoutToItsBinding() {
        View title = inflate(R.layout.item_live_setting_subtitle_title);
        ItemLiveSettingSubtitleTitleBinding binding =
            (ItemLiveSettingSubtitleTitleBinding) mapper.getDataBinder(R.layout.item_live_setting_subtitle_title, title);
        // The title layout's root is itself the TextView, so the field and the root are the same
        // object.
        assertSame(title, binding.textView);
        // The binding sits under the R.id.dataBinding key, and the plain tag is found empty
        // afterwards.
        assertSame(binding, title.getTag(R.id.dataBinding));
        assertNull(title.getTag());
        // Binding leaves the flags at 2 until the rebind posted on the main looper runs; idling
        // the looper then clears them to 0.
        assertEquals(2L, binding.dirtyFlags);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, binding.dirtyFlags);

        View main = inflate(R.layout.view_live_setting_main);
        assertTrue(mapper.getDataBinder(R.layout.view_live_setting_main, main) instanceof ViewLiveSettingMainBinding);

        // The mapper must report exactly one dependency.
        assertEquals(1, mapper.collectDependencies().size());
    }

    @Test
    public void failsAsTheMapperSays() {
        View untagged = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            // A root without a tag must raise a plain RuntimeException; the class check rejects
            // any subclass.
            mapper.getDataBinder(R.layout.item_brand_rectangle, untagged);
            fail();
        } catch (RuntimeException expected) {
            assertEquals(RuntimeException.class, expected.getClass());
        }

        View wrongTag = inflate(R.layout.item_live_setting);
        // A tag for another layout must raise IllegalArgumentException whose message is that tag.
        wrongTag.setTag("layout/other_0");
        try {
            mapper.getDataBinder(R.layout.item_live_setting, wrongTag);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("layout/other_0", expected.getMessage());
        }

        // A layout id the mapper does not handle gives null, even for a properly inflated view.
        assertNull(mapper.getDataBinder(R.layout.activity_main, inflate(R.layout.item_live_setting)));
    }
}
