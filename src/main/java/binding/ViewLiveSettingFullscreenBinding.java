/*
 * Binding with no child fields, wrapping only the root view it receives.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ViewLiveSettingFullscreenBinding extends ViewDataBinding {

    public ViewLiveSettingFullscreenBinding(View root) {
        super(root);
    }
}
