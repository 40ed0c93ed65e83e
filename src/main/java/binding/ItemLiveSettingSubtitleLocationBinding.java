/*
 * Binding that stores only the root view; it has no child view fields.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ItemLiveSettingSubtitleLocationBinding extends ViewDataBinding {

    public ItemLiveSettingSubtitleLocationBinding(View root) {
        super(root);
    }
}
