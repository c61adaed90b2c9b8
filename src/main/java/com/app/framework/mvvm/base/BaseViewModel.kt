/*
 * Base view model that sends toasts and progress state to the screen through LiveData. It keeps Rx
 * subscriptions in one CompositeDisposable, which is disposed when the observed lifecycle reaches
 * onDestroy.
 */
package com.app.framework.mvvm.base

import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.framework.mvvm.utils.Util
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * BaseViewModel 基类
 */
open class BaseViewModel : ViewModel(), IBaseViewModel {
    var toastMessage: MutableLiveData<String> = MutableLiveData()
    var progressStatus: MutableLiveData<Boolean> = MutableLiveData()
    private val compositeDisposables: CompositeDisposable = CompositeDisposable()

    open fun addDisposable(disposable: Disposable) {
        compositeDisposables.add(disposable)
    }

    open fun dismiss() {
        // Assigns value, so callers must be on the main thread; false hides progress, and
        // showWaiting sets true to show it.
        progressStatus.value = false
    }

    open fun showWaiting() {
        progressStatus.value = true
    }

    open fun toast(msg: String) {
        toastMessage.value = msg
    }

    open fun toast(@StringRes resId: Int) {
        // Resolves the string from the application resources, then goes through toast(String).
        toast(Util.application.resources.getString(resId))
    }

    override fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {}
    override fun onCreate() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {
        // Once disposed, the composite also disposes at once anything added later.
        compositeDisposables.dispose()
    }

    override fun registerRxBus() {}
    override fun removeRxBus() {}

}
