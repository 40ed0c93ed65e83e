/*
 * Binding for a layout with no named child views; it holds only the root.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ItemLiveSettingSelectBinding extends ViewDataBinding {

    public ItemLiveSettingSelectBinding(View root) {
        super(root);
    }
}
