// Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper (not served): maps a
// layout to its generated binding. Only the members the app's mapper overrides.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries this one's layouts draw on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
