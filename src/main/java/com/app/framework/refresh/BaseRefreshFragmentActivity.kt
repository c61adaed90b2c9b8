/*
 * Hosts a fragment inside the activity: initView asks the subclass for a fragment, flags it as
 * used in a refresh activity, and shows it in the frameLayout container.
 */
package com.app.framework.refresh

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import com.app.framework.R
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseFragment
import com.app.framework.mvvm.base.BaseViewModel

abstract class BaseRefreshFragmentActivity<V:ViewDataBinding, VM: BaseViewModel> : BaseActivity<V, VM>() {
    var fragment: BaseFragment<*, *>? = null
    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        fragment = createFragment()
        // The flag is set before showFragment is called; if createFragment returns null, both
        // steps are skipped.
        fragment?.isUsedInRefreshActivity  = true
        fragment?.let {
            showFragment(R.id.frameLayout,it)
        }
    }
    abstract fun createFragment(): BaseFragment<*, *>?
}
