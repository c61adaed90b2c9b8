package com.app.framework.refresh

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.app.framework.R
import com.app.framework.mvvm.base.BaseViewModel
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter

/** Rows the example screens page through, as a server would. */
var rows: List<String> = (1..45).map { "row $it" }

class TextBinder : ItemViewBinder<String, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }
}

class ExampleListActivity : BaseRefreshActivity<ViewDataBinding, BaseViewModel>() {
    var emptyShown = false
    override fun getContentViewId() = R.layout.layout_refresh_list
    override fun registerType(adapter: MultiTypeAdapter) = adapter.register(String::class.java, TextBinder())
    override fun onRefresh() = onLoadMore()
    override fun onLoadMore() = showDataWithTotalCount(rows.drop((page - 1) * pageSize).take(pageSize))
    override fun showEmptyView() { emptyShown = true }
}

class ExampleListFragment : BaseRefreshFragment<ViewDataBinding, BaseViewModel>() {
    override fun getContentViewId() = R.layout.layout_refresh_list
    override fun registerType(adapter: MultiTypeAdapter?) = adapter!!.register(String::class.java, TextBinder())
    override fun onRefresh() = onLoadMore()
    override fun onLoadMore() = showDataWithTotalCount(rows.drop((page - 1) * pageSize).take(pageSize))
}
