/*
 * Binding holding only its root view; it declares no child view fields.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ViewLiveSettingSourceBinding extends ViewDataBinding {

    public ViewLiveSettingSourceBinding(View root) {
        super(root);
    }
}
