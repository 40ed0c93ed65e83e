/*
 * Binding that stores the root view alone and declares no further fields.
 */
package binding;

import android.view.View;

import databinding.ViewDataBinding;

public class ViewLiveSettingSubtitleBinding extends ViewDataBinding {

    public ViewLiveSettingSubtitleBinding(View root) {
        super(root);
    }
}
