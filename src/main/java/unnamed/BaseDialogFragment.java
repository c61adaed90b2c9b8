/*
 * Base dialog fragment whose content view comes from the subclass's createContentView. The view is
 * kept in rootView so callers can reach it later through getRootView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public View rootView;

    public View getRootView() {
        return rootView;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The built view is stored before it is returned, so rootView stays null until the view is
        // created. The inflater, container and saved state are not passed on to createContentView.
        return rootView = createContentView();
    }

    public abstract View createContentView();

}
