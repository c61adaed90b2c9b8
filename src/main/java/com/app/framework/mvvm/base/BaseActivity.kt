/*
 * Base activity that ties a screen to its view model. onCreate finds the view model class from the
 * subclass's second generic argument, gets it from an activity-scoped ViewModelProvider and adds
 * it as a lifecycle observer. It then sets the layout through data binding or plainly, applies the
 * immersive status bar, and calls the subclass hooks initView, registerListener and requestData in
 * that order. Progress, toast and dialog requests go to a ViewHelper, and onDestroy undoes the
 * observer, the event registration and the binding.
 */
package com.app.framework.mvvm.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.app.framework.mvvm.dialog.IDialog
import com.app.framework.mvvm.dialog.ProgressDialog
import com.app.framework.mvvm.event.Event
import com.app.framework.mvvm.event.EventManager
import com.app.framework.mvvm.utils.Util
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<V : ViewDataBinding?, VM : BaseViewModel>
    : AppCompatActivity(), IBaseView, IDialog.OnCreateListener {

    /**
     * Assigned first in onCreate; any call that reaches it earlier, such as dismiss or a toast,
     * throws because the lateinit property is not yet initialized.
     */
    lateinit var viewHelper: ViewHelper
    private var toolbarBack: View? = null
    /**
     * Only set when the layout is inflated through data binding; stays null on the plain
     * setContentView path.
     */
    private var binding: V? = null
    /**
     * Null when MVVM is disabled and again after onDestroy, so subclasses must not use it past
     * destruction.
     */
    var viewModel: VM? = null

    /**
     * 创建 viewModel
     */
    private fun createViewModel(modelClass: Class<out BaseViewModel>): VM {
        //使用 ViewModelProvider，将创建交由系统完成
        val factory = ViewModelProvider(this)
        // The provider is scoped to this activity, so asking again for the same class here returns
        // the stored instance instead of creating a new one.
        return factory[modelClass] as VM
    }

    /**
     * 初始化 binding
     */
    private fun initBinding() {
        // Guard for the null case, although onCreate only calls this when a view model exists.
        if (viewModel == null) return
        // Inflates the layout and installs it as the content view in one step, so no separate
        // setContentView is needed.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getContentViewId()) as V
        // Binds the view model to the layout variable named by getBindingVariableId, so subclasses
        // using data binding override that id.
        binding?.setVariable(getBindingVariableId(), viewModel)
        // Lets LiveData expressions in the layout observe with this activity's lifecycle.
        binding?.lifecycleOwner = this
    }

    /**
     * 初始化 MvvM
     */
    private fun initMvvM() { //通过父类的泛型参数，反射获取 viewModel
        val modelClass: Class<out BaseViewModel>
        // Index 1 is VM in BaseActivity<V, VM>. Only a class that directly extends BaseActivity
        // with a concrete view model type yields a ParameterizedType here; every other case falls
        // back to BaseViewModel.
        val type = javaClass.genericSuperclass
        modelClass = if (type is ParameterizedType &&
            type.actualTypeArguments[1] is Class<*>
        ) {
            type.actualTypeArguments[1] as Class<out BaseViewModel>
        } else {
            BaseViewModel::class.java
        }
        viewModel = createViewModel(modelClass)
        //关联订阅感应者
        viewModel?.let {
            // From here the view model receives lifecycle callbacks through IBaseViewModel, until
            // onDestroy removes it.
            lifecycle.addObserver(it)
        }
    }

    override fun dismiss() {
        viewHelper.dismiss()
    }

    /**
     * 启用 DataBinding
     */
    open fun enableDataBinding(): Boolean {
        return BaseApp.useDataBinding
    }

    /**
     * 启用 MVVM
     */
    open fun enableMVVM(): Boolean {
        return BaseApp.useMvvM
    }

    /**
     * 启用沉浸式状态栏
     */
    open fun enableImmersion(): Boolean {
        return true
    }

    abstract fun getContentViewId(): Int

    /**
     * 约定，获取 viewModel 绑定 layout 时所需的 viewModel 变量
     *
     * @return viewModel 关联 binding 时的变量 ID
     */
    open fun getBindingVariableId(): Int {
        return 0
    }

    /**
     * 初始化 View
     * 布局资源已加载
     * viewModel 已创建，viewModel 的监听已注册完成
     * databinding 初始化注册完成
     * @param savedInstanceState
     */
    abstract fun initView(savedInstanceState: Bundle?)

    open fun onBack() {
        finish()
    }

    override fun onBackPressed() {
        // Pops the fragment back stack first; only when it is empty does onBack run, which
        // finishes the activity unless overridden.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            onBack()
        }
    }

    /**
     * 注册监听
     */
    open fun registerListener() {}

    /**
     * 请求初始化数据
     */
    open fun requestData() {}

    /**
     * 注册订阅者
     */
    open fun enableEvent(): Boolean {
        return true
    }

    /**
     * 接收到分发到事件
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Event<*>) {
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewHelper = ViewHelper(this)
        if (enableMVVM()) {
            initMvvM()
        }
        // Called even when viewModel is null because MVVM is disabled.
        viewHelper.initViewObservable(this, viewModel)
        // Data binding needs a view model to bind, so a null one falls back to setContentView.
        if (enableDataBinding() && viewModel != null) { //使用 DataBinding
            initBinding()
        } else { //不使用 DataBinding
            try {
                setContentView(getContentViewId())
            } catch (e: Exception) {
                // Wraps inflation failures and keeps the original exception as the cause.
                throw IllegalStateException("布局错误" + e.message, e)
            }
        }
        //沉浸式状态栏
        if (enableImmersion()) {
            // -1 is the default meaning no configured color, in which case only the font darkness
            // is applied.
            if (ImmersionBarConfig.statusBarColor != -1) {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarColor(ImmersionBarConfig.statusBarColor)
                        .statusBarDarkFont(ImmersionBarConfig.statusBarDarkFont)
                        .init()
            } else {
                ImmersionBar.with(this)
                        .fitsSystemWindows(true)
                        .statusBarDarkFont(ImmersionBarConfig.statusBarDarkFont)
                        .init()
            }
        }
        // Runs after the content, binding and status bar are set, so subclasses can find their
        // views; listeners and data requests follow.
        initView(savedInstanceState)
        registerListener()
        requestData()
        if (enableEvent()) {
            // Registered last, after the screen is set up. onDestroy unregisters under the same
            // enableEvent check, so it should return the same value both times.
            EventManager.getInstance().register(this)
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
        Util.hideKeySoftInput(this)
        if (enableEvent()) {
            EventManager.getInstance().unregister(this)
        }
        // Cleared after the observer is removed; the binding is unbound last so the layout drops
        // its references.
        viewModel = null
        binding?.unbind()
    }

    @CallSuper
    override fun onDialogCreate(dialog: ProgressDialog) {
        viewHelper.onDialogCreate(dialog)
    }

    fun showFragment(id: Int, current: Fragment) {
        viewHelper.showFragment(supportFragmentManager, id, current)
    }

    override fun showProgress(@StringRes msgId: Int) {
        // Both showProgress overloads pass the same false flag.
        viewHelper.showProgress(msgId, false)
    }

    /**
     * 显示等待框
     * @param disableDelay 延迟显示时长，默认值为 -1
     */
    override fun showWaiting(disableDelay: Long?) {
        // disableDelay defaults to -1 through IBaseView and is passed on unchanged.
        viewHelper.showWaiting(disableDelay)
    }

    override fun toast(msgId: Int) {
        viewHelper.showToast(msgId)
    }

    override fun showProgress(msg: String) {
        viewHelper.showProgress(msg, false)
    }

    override fun toast(msg: String) {
        viewHelper.showToast(msg)
    }

}
