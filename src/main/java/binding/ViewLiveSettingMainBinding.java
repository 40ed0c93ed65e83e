/*
 * Binding that keeps only the root view of its layout.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ViewLiveSettingMainBinding extends ViewDataBinding {

    public ViewLiveSettingMainBinding(View root) {
        super(root);
    }
}
