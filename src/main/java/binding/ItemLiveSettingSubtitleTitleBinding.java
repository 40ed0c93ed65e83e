/*
 * Holds the layout's root and one TextView, each stored exactly as passed; nothing here checks
 * that the TextView lies inside the root or differs from it.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import databinding.ViewDataBinding;

public class ItemLiveSettingSubtitleTitleBinding extends ViewDataBinding {

    public final TextView textView;

    public ItemLiveSettingSubtitleTitleBinding(View root, TextView textView) {
        super(root);
        this.textView = textView;
    }
}
