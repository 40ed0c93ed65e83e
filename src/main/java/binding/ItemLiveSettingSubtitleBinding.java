/*
 * Binding holding just the root view it is constructed with, and no children.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ItemLiveSettingSubtitleBinding extends ViewDataBinding {

    public ItemLiveSettingSubtitleBinding(View root) {
        super(root);
    }
}
