/*
 * Contract for mappers: list the mappers this one depends on, and build a binding for a layout id
 * and its inflated view.
 */
package databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {

    public abstract List<DataBinderMapper> collectDependencies();

    public abstract ViewDataBinding getDataBinder(int layoutId, View view);
}
