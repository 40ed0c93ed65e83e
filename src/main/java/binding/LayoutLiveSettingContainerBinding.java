/*
 * Binding for a container layout; it keeps only the root view it is given.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class LayoutLiveSettingContainerBinding extends ViewDataBinding {

    public LayoutLiveSettingContainerBinding(View root) {
        super(root);
    }
}
