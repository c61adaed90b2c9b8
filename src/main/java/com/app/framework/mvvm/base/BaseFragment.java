/*
 * Base class for MVVM fragments. onCreateView creates the ViewHelper and gets the view model from
 * the second generic argument. It then inflates through DataBindingUtil, binding the view model to
 * getBindingVariableId, or inflates plainly, and registers with the event manager. onViewCreated
 * runs the subclass's initView and then lets the helper observe the view model. The progress,
 * waiting, dismiss and toast methods all forward to viewHelper, so they work only after
 * onCreateView has run. Event registration is undone in onDestroy behind the same enableEvent
 * check.
 */
package com.app.framework.mvvm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.framework.mvvm.event.Event;
import com.app.framework.mvvm.event.EventManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment implements IBaseView {
    public V binding;
    public VM viewModel;
    private View rootView;
    public ViewHelper viewHelper;
    public Boolean isUsedInRefreshActivity = false;

    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewHelper = new ViewHelper(getActivity(), true);
        // The view model must exist before initViewDataBinding, which passes it to
        // binding.setVariable.
        initViewModel();
        if (enableDataBinding()) {
            initViewDataBinding(inflater, container);
            // DataBindingUtil.inflate returns null when the layout is not a data binding layout,
            // so the fragment falls back to plain inflation of the same resource.
            rootView = binding != null ? binding.getRoot() : inflater.inflate(getContentViewId(), container, false);
        } else {
            rootView = inflater.inflate(getContentViewId(), container, false);
            // consume clicks on blank areas so they don't reach the views below
            rootView.setOnClickListener(view -> {
            });
        }
        if (enableEvent()) {
            // Events arrive in onMessageEvent on the main thread. An override of enableEvent must
            // return the same value here and in onDestroy, or the fragment is left registered or
            // is unregistered without having registered.
            EventManager.getInstance().register(this);
        }
        return rootView;
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        // This runs after initView so that the subclass's views already exist when observers are
        // attached to the view model.
        viewHelper.initViewObservable(this, viewModel);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        if (enableEvent()) {
            EventManager.getInstance().unregister(this);
        }
    }

    public boolean enableEvent() {
        return true;
    }

    /**
     * This layout id is used both by the binding inflate and by the plain inflate fallback.
     */
    public abstract int getContentViewId();

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 是否需要注入dataBinder
     */
    public boolean enableDataBinding() {
        return BaseApp.Companion.getUseDataBinding();
    }

    /**
     * 绑定ViewModel的变量id
     */
    public int getBindingVariableId() {
        // Subclasses override this with their generated id for the view model variable. The
        // default 0 is the id the mapper names "_all".
        return 0;
    }

    public void refreshLayout() {
        if (viewModel != null) {
            // This sets the view model on the binding again so its expressions are re-evaluated.
            // It uses binding, which is only set when data binding was enabled.
            binding.setVariable(getBindingVariableId(), viewModel);
        }
    }

    public <T extends View> T findViewById(@IdRes int id) {
        // Lookups go through rootView, so this only works after onCreateView. isViewCreated
        // reports exactly that condition.
        return rootView.findViewById(id);
    }

    public boolean isViewCreated() {
        return rootView != null;
    }

    private void initViewDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, getContentViewId(), container, false);
        if (binding != null) {
            binding.setVariable(getBindingVariableId(), viewModel);
            binding.setLifecycleOwner(this);
        }
    }


    private void initViewModel() {
        Class<BaseViewModel> modelClass;
        // Index 1 of the type arguments is VM. For "class HomeFragment extends
        // BaseFragment<HomeBinding, HomeVM>" this gives HomeVM. A class that extends HomeFragment
        // without type arguments gets a plain Class here and falls back to BaseViewModel.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
        } else {
            modelClass = BaseViewModel.class;
        }
        // The view model is then added as a lifecycle observer of this fragment, so it receives
        // the fragment's lifecycle callbacks.
        viewModel = (VM) createViewModel(this, modelClass);
        //关联ViewModel的生命周期
        getLifecycle().addObserver(viewModel);
    }

    public <T extends ViewModel> T createViewModel(Fragment activity, Class<T> cls) {
        // The provider is scoped to the given fragment, so repeated calls for the same class
        // return the instance stored for that fragment.
        return new ViewModelProvider(activity).get(cls);
    }

    /**
     * Empty default handler. Subclasses override it to act on events posted while they are
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {

    }

    @Override
    public final void showProgress(@StringRes int resId) {
        viewHelper.showProgress(resId, false);
    }

    @Override
    public final void showProgress(String content) {
        viewHelper.showProgress(content, false);
    }

    @Override
    public final void showWaiting(Long delayMillis) {
        viewHelper.showWaiting(delayMillis);
    }

    @Override
    public void dismiss() {
        viewHelper.dismiss();
    }

    @Override
    public void toast(int resId) {
        viewHelper.showToast(resId);
    }

    @Override
    public void toast(String content) {
        viewHelper.showToast(content);
    }

}
