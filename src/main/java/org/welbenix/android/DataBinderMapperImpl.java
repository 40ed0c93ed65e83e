/*
 * Maps layout resource ids to binding objects for eleven layouts. A static SparseIntArray turns
 * each R.layout id into a small internal constant from 1 to 11. getDataBinder switches on that
 * constant, checks the root view's tag against a decoded expected value, and builds the matching
 * binding class. Layout ids that are not registered get null, which leaves them to the mapper
 * returned by collectDependencies.
 */
package org.welbenix.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.rm.android.eagletv.R;

import java.util.ArrayList;
import java.util.List;

import binding.ItemBrandRectangleBinding;
import binding.ItemLiveSettingBinding;
import binding.ItemLiveSettingSelectBinding;
import binding.ItemLiveSettingSubtitleBinding;
import binding.ItemLiveSettingSubtitleLocationBinding;
import binding.ItemLiveSettingSubtitleTitleBinding;
import binding.LayoutLiveSettingContainerBinding;
import binding.ViewLiveSettingFullscreenBinding;
import binding.ViewLiveSettingMainBinding;
import binding.ViewLiveSettingSourceBinding;
import binding.ViewLiveSettingSubtitleBinding;

import util.StringDecoder;

import databinding.DataBinderMapper;
import databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMBRANDRECTANGLE = 1;

  private static final int LAYOUT_ITEMLIVESETTING = 2;

  private static final int LAYOUT_ITEMLIVESETTINGSELECT = 3;

  private static final int LAYOUT_ITEMLIVESETTINGSUBTITLE = 4;

  private static final int LAYOUT_ITEMLIVESETTINGSUBTITLELOCATION = 5;

  private static final int LAYOUT_ITEMLIVESETTINGSUBTITLETITLE = 6;

  private static final int LAYOUT_LAYOUTLIVESETTINGCONTAINER = 7;

  private static final int LAYOUT_VIEWLIVESETTINGFULLSCREEN = 8;

  private static final int LAYOUT_VIEWLIVESETTINGMAIN = 9;

  private static final int LAYOUT_VIEWLIVESETTINGSOURCE = 10;

  private static final int LAYOUT_VIEWLIVESETTINGSUBTITLE = 11;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the internal constants start at
   * 1: any layout not put here maps to 0 and getDataBinder returns null. The capacity of 11
   * matches the eleven entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_rectangle, LAYOUT_ITEMBRANDRECTANGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_setting, LAYOUT_ITEMLIVESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_setting_select, LAYOUT_ITEMLIVESETTINGSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_setting_subtitle, LAYOUT_ITEMLIVESETTINGSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_setting_subtitle_location, LAYOUT_ITEMLIVESETTINGSUBTITLELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_setting_subtitle_title, LAYOUT_ITEMLIVESETTINGSUBTITLETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_live_setting_container, LAYOUT_LAYOUTLIVESETTINGCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_setting_fullscreen, LAYOUT_VIEWLIVESETTINGFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_setting_main, LAYOUT_VIEWLIVESETTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_setting_source, LAYOUT_VIEWLIVESETTINGSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_live_setting_subtitle, LAYOUT_VIEWLIVESETTINGSUBTITLE);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list holds one chained mapper, the base-adapters mapper from the AndroidX data-binding
    // library, so a caller can try that mapper on layouts this class returns null for.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(int layoutId, View view) {
    // For example, R.layout.view_live_setting_main gives 9 and selects the
    // LAYOUT_VIEWLIVESETTINGMAIN case, while an unregistered id gives 0 and goes straight to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root with no tag cannot be checked against any expected value, so this throws a
      // RuntimeException before any binding is built.
      if (tag == null) {
        throw new RuntimeException(StringDecoder.decode("", ""));
      }
      switch (localizedLayoutId) {
        case  LAYOUT_ITEMBRANDRECTANGLE: {
          // Each case compares the tag with its own decoded expected value. On a mismatch it
          // throws IllegalArgumentException with the actual tag appended, so a binding is never
          // built over a layout whose tag does not match.
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ItemBrandRectangleBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_ITEMLIVESETTING: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ItemLiveSettingBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_ITEMLIVESETTINGSELECT: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ItemLiveSettingSelectBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_ITEMLIVESETTINGSUBTITLE: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ItemLiveSettingSubtitleBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_ITEMLIVESETTINGSUBTITLELOCATION: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ItemLiveSettingSubtitleLocationBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_ITEMLIVESETTINGSUBTITLETITLE: {
          if (StringDecoder.decode("", "").equals(tag)) {
            // Bind the single TextView, then mark everything dirty and schedule a rebind
            ItemLiveSettingSubtitleTitleBinding binding = new ItemLiveSettingSubtitleTitleBinding(view,
                (TextView) ViewDataBinding.mapBindings(view, 1, null)[0]);
            // The view list from mapBindings is sized for one entry, and element 0 is cast to
            // TextView, so this layout must supply that TextView first. The TextView's own tag is
            // cleared, and the binding is stored on the root under R.id.dataBinding, before any
            // rebind is requested.
            binding.dirtyFlags = -1L;
            binding.textView.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            // The write happens under the binding's own lock, and requestRebind comes after it, so
            // the rebind starts with dirtyFlags holding exactly 2 rather than the -1 set above.
            synchronized (binding) {
              binding.dirtyFlags = 2L;
            }
            binding.requestRebind();
            return binding;
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_LAYOUTLIVESETTINGCONTAINER: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new LayoutLiveSettingContainerBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_VIEWLIVESETTINGFULLSCREEN: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ViewLiveSettingFullscreenBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_VIEWLIVESETTINGMAIN: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ViewLiveSettingMainBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_VIEWLIVESETTINGSOURCE: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ViewLiveSettingSourceBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
        case  LAYOUT_VIEWLIVESETTINGSUBTITLE: {
          if (StringDecoder.decode("", "").equals(tag)) {
            return new ViewLiveSettingSubtitleBinding(view);
          }
          throw new IllegalArgumentException(StringDecoder.decode("", "") + tag);
        }
      }
    }
    // This is reached only for ids missing from the lookup. Every registered id either returns a
    // binding or throws.
    return null;
  }
}
