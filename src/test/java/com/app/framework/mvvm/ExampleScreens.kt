package com.app.framework.mvvm

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.app.framework.R
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseFragment
import com.app.framework.mvvm.base.BaseViewModel
import com.app.framework.mvvm.event.Event

/** A short fragment on the MVVM base (the screen tests run through BlueToothActivity): its view model and the bus events it receives. */
class ExampleViewModel : BaseViewModel()

class ExampleFragment : BaseFragment<ViewDataBinding, ExampleViewModel>() {
    val events = ArrayList<Event<*>>()
    override fun getContentViewId() = R.layout.loading_layout
    override fun initView(savedInstanceState: Bundle?) {}
    override fun onMessageEvent(event: Event<*>) {
        events.add(event)
    }
}
