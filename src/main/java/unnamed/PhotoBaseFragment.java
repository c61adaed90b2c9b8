package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brivitro.framework.photo.ui.PhotoSelectVM;

/**
 * Base of the picker's fragments: inflates getLayoutId(), shares the activity's PhotoSelectVM, and
 * calls initArguments, initView, observeData and initData in that order once the view exists.
 */
public abstract class PhotoBaseFragment extends Fragment {
    public FragmentActivity activity;
    public View rootView;
    public PhotoSelectVM viewModel;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        viewModel = new ViewModelProvider(activity).get(PhotoSelectVM.class);
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initView();
        observeData();
        initData();
    }

    public void initArguments() {
    }

    public void initView() {
    }

    public void observeData() {
    }

    public void initData() {
    }

    /**
     * Adds the fragment over this one; Back removes it again.
     */
    public void showFragment(int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
