package com.app.framework.mvvm

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.app.framework.R
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseFragment
import com.app.framework.mvvm.base.BaseViewModel
import com.app.framework.mvvm.event.Event

/** A short screen on the MVVM base: its view model and the bus events it receives. */
class ExampleViewModel : BaseViewModel() {
    var destroyed = false
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }
}

class ExampleActivity : BaseActivity<ViewDataBinding?, ExampleViewModel>() {
    val events = ArrayList<Event<*>>()
    override fun getContentViewId() = R.layout.loading_layout
    override fun initView(savedInstanceState: Bundle?) {}
    override fun onMessageEvent(event: Event<*>) {
        events.add(event)
    }
}

class ExampleFragment : BaseFragment<ViewDataBinding, ExampleViewModel>() {
    val events = ArrayList<Event<*>>()
    override fun getContentViewId() = R.layout.loading_layout
    override fun initView(savedInstanceState: Bundle?) {}
    override fun onMessageEvent(event: Event<*>) {
        events.add(event)
    }
}
