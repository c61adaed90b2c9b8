/*
 * Base activity for list screens built on a SmartRefreshLayout. initView configures the layout.
 * Pull-to-refresh and load-more gestures are posted to the abstract onRefresh and onLoadMore.
 * Subclasses then end each gesture through refreshComplete, loadComplete, refreshFail or
 * loadMoreFail.
 */
package com.app.framework.refresh

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.app.framework.R
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseViewModel
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

abstract class BaseRefreshScrollActivity<V : ViewDataBinding,VM : BaseViewModel> : BaseActivity<V,VM>(), IBaseRefreshView<Any>, OnLoadMoreListener, OnRefreshListener {
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var data: ArrayList<Any> = ArrayList()


    /**
     * Looked up by id on every access, so it is null when the content view has no
     * R.id.refreshLayout, and each method below then does nothing.
     */
    open val refreshLayout: SmartRefreshLayout?
        get() = findViewById(R.id.refreshLayout)

    open fun initRefreshLayout() {
        refreshLayout?.apply {
            setEnableHeaderTranslationContent(false) //下拉刷新时，是否移动内容
            setEnablePureScrollMode(false) //纯滚动模式
            setEnableNestedScroll(false)   //嵌套滚动
            setEnableScrollContentWhenLoaded(false)
            setEnableClipHeaderWhenFixedBehind(true)
            layout.setBackgroundResource(android.R.color.transparent)
            setEnableOverScrollBounce(true)
            setEnableRefresh(enableRefresh())
            setEnableLoadMore(enableLoadMore())
            // Listeners are attached only for enabled features, so overriding enableRefresh or
            // enableLoadMore to false leaves that gesture both disabled and unhandled.
            if (enableRefresh()) {
                setOnRefreshListener(this@BaseRefreshScrollActivity)
            }
            if (enableLoadMore()) {
                setOnLoadMoreListener(this@BaseRefreshScrollActivity)
            }
        }
    }

    open fun enableLoadMore() = true

    open fun enableRefresh() = true


    override fun initView(savedInstanceState: Bundle?) {
        initRefreshLayout()
    }

    override fun showEmptyView() {

    }

    /**
     * 刷新完毕
     */
    open fun refreshComplete() {
        refreshLayout?.finishRefresh(LOADING_ANIM_TIME, true, false)
    }

    /**
     * 加载更多完毕
     */
    open fun loadComplete(hasMore: Boolean) {
        // noMoreData is the inverse of hasMore: loadComplete(false) ends the load and marks the
        // list as having no more data.
        refreshLayout?.finishLoadMore(LOADING_ANIM_TIME, true, !hasMore)
    }

    /**
     * 刷新失败
     */
    override fun refreshFail() {
        refreshLayout?.finishRefresh(LOADING_ANIM_TIME, false, false)
    }

    /**
     * 加载更多失败
     */
    override fun loadMoreFail() {
        refreshLayout?.finishLoadMore(LOADING_ANIM_TIME, false, false)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With LOADING_ANIM_TIME at 0, the callback is posted to the layout's message queue rather
        // than called directly; without a layout, it never runs.
        this.refreshLayout?.layout?.postDelayed({
            onLoadMore()
        }, LOADING_ANIM_TIME.toLong())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout?.layout?.postDelayed({
            // The header is finished through the listener's layout before the subclass onRefresh
            // runs.
            refreshLayout.finishRefresh()
            onRefresh()
        }, LOADING_ANIM_TIME.toLong())
    }


    abstract fun onLoadMore()

    abstract fun onRefresh()

    companion object {
        private const val LOADING_ANIM_TIME = 0
    }

}
