/*
 * Binding that keeps the layout's root view and nothing else.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ItemLiveSettingBinding extends ViewDataBinding {

    public ItemLiveSettingBinding(View root) {
        super(root);
    }
}
