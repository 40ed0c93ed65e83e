/*
 * Binding for a layout that exposes only its root view, passed to ViewDataBinding.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ItemBrandRectangleBinding extends ViewDataBinding {

    public ItemBrandRectangleBinding(View root) {
        super(root);
    }
}
