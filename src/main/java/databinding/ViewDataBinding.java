/*
 * Base of every binding: it keeps the root view and a word of dirty flags, which requestRebind
 * clears later on the main looper rather than during the call.
 */
package databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class ViewDataBinding {

    public final View root;

    // Pending dirty flags, taken by the rebind
    public long dirtyFlags;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    // Maps the layout's bound views; the root is at index 0
    public static Object[] mapBindings(View root, int count, Object viewsWithIds) {
        // Only slot 0 is filled; count must be at least 1, or the store to index 0 throws
        // ArrayIndexOutOfBoundsException (a negative count already fails on the allocation).
        Object[] bindings = new Object[count];
        bindings[0] = root;
        return bindings;
    }

    // Schedules the rebind on the main thread
    public void requestRebind() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The flags stay set until the posted task runs, so callers see them cleared only
                // after the main looper has been run; the lock keeps the reset from interleaving
                // with other code synchronized on this binding.
                synchronized (ViewDataBinding.this) {
                    dirtyFlags = 0L;
                }
            }
        });
    }
}
