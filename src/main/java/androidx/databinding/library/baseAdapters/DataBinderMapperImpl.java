/*
 * Reports no dependent mappers and binds nothing: collectDependencies builds a new empty list on
 * each call, and getDataBinder returns null whatever layout id and view it gets.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import databinding.DataBinderMapper;
import databinding.ViewDataBinding;

// The mapper of the base adapters library, which has no layouts of its own
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(int layoutId, View view) {
        return null;
    }
}
