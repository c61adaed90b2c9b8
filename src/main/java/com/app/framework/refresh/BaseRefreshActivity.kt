/*
 * Base screen for a paged list: it binds a MultiTypeAdapter to the view found as R.id.recyclerView
 * and wires the SmartRefreshLayout found as R.id.refreshLayout. initView configures the refresh
 * layout first, then the list. A pull gesture reaches onRefresh(RefreshLayout) or
 * onLoadMore(RefreshLayout), which wait LOADING_ANIM_TIME ms and then call the subclass's abstract
 * onRefresh() or onLoadMore() to fetch a page. The subclass hands the result to
 * showDataWithTotalCount. That method uses page to decide between replacing and appending, then
 * advances page or marks the end. data, page and pageSize are the state shared by all of these
 * steps.
 */
package com.app.framework.refresh

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.app.framework.R
import com.app.framework.mvvm.base.BaseActivity
import com.app.framework.mvvm.base.BaseViewModel
import com.app.framework.mvvm.utils.Util
import com.app.framework.refresh.recyclerlayoutmanager.WrapContentLinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 带MultiTypeAdapter和refreshlayout的列表页面基类
 */
@SuppressLint("Registered")
abstract class BaseRefreshActivity<V : ViewDataBinding, VM : BaseViewModel> : BaseActivity<V, VM>(),
    IBaseRefreshView<Any>, OnRefreshListener, OnLoadMoreListener {
    /**
     * Item types are registered on this adapter by registerType inside initRecyclerView, before it
     * is attached to the list.
     */
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * initRecyclerView assigns this list to adapter.items, and every change to it is followed by
     * notifyDataSetChanged.
     */
    var data: ArrayList<Any> = ArrayList()
    /**
     * A result shorter than this marks the end of the data. For example, 20 items advance page,
     * while 7 items set no more data.
     */
    var pageSize = 20
    /**
     * The next page to request. While it equals FIRST_PAGE, the next result replaces the list
     * instead of being appended.
     */
    var page = FIRST_PAGE

    /**
     * 注册type
     */
    abstract fun registerType(adapter: MultiTypeAdapter)

    /**
     * 加载更多数据
     */
    abstract fun onLoadMore()

    /**
     * 刷新数据
     */
    abstract fun onRefresh()

    public abstract override fun getContentViewId(): Int

    /**
     * 服务器分页刷新
     */
    open fun requestFirstData() {
        // Resetting page first makes isRefresh true, so the coming result replaces the list.
        page = FIRST_PAGE
        onRefresh()
    }

    /**
     * The base class's request entry point always starts from the first page.
     */
    override fun requestData() = requestFirstData()

    /**
     * 是否是刷新状态
     */
    open fun isRefresh(): Boolean {
        // After a full first page, page becomes 2 and this turns false, so later results append.
        return page == FIRST_PAGE
    }

    /**
     * 清除数据
     */
    open fun clearData() {
        // Resets paging and empties the list together, so the next result is treated as a fresh
        // first page.
        page = FIRST_PAGE
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * 显示列表数据
     */
    private fun showRefreshData(listData: List<Any>, hasMore: Boolean) {
        this.refreshLayout?.finishRefresh(
            LOADING_ANIM_TIME, true,
            !hasMore
        )
        this.refreshLayout?.setNoMoreData(!hasMore)
        data.clear()
        data.addAll(listData)
        notifyDataSetChanged()
        if (getDataSize() == 0) {
            showEmptyView()
        }
    }

    /**
     * 获取adapter数据个数
     */
    open fun getDataSize(): Int {
        // Counts only this class's data list.
        return data.size
    }

    /**
     * Empty hook, called when a replacing result leaves the list with no items.
     */
    override fun showEmptyView() {}

    /**
     * The refresh layout is configured before the list. Both steps do nothing when their view id
     * is absent.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initRefreshLayout()
        initRecyclerView()
    }

    /**
     * recyclerview
     */
    open val recyclerview: NestScrollRecyclerView?
        get() = findViewById(R.id.recyclerView)

    /**
     * refreshLayout
     */
    open val refreshLayout: SmartRefreshLayout?
        get() = findViewById(R.id.refreshLayout)

    /**
     * adapter notifyDataSetChanged
     */
    open fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * 初始化RefreshLayout
     */
    open fun initRefreshLayout() {
        // Reads the getter once, because each access runs findViewById.
        val refreshLayout = this.refreshLayout
        if (refreshLayout != null) {
            // 配置刷新控件的各项开关
            refreshLayout!!.setEnableHeaderTranslationContent(false)
            refreshLayout!!.setEnablePureScrollMode(false)
            refreshLayout!!.setEnableNestedScroll(false)
            refreshLayout!!.setEnableScrollContentWhenLoaded(false)
            refreshLayout!!.setEnableClipHeaderWhenFixedBehind(true)
            refreshLayout!!.layout.setBackgroundResource(android.R.color.transparent)
            refreshLayout!!.setEnableOverScrollBounce(true)
            // The enable flags come from the overridable switches. Listeners are attached only for
            // enabled gestures.
            refreshLayout!!.setEnableRefresh(enableRefresh())
            refreshLayout!!.setEnableLoadMore(enableLoadMore())
            if (enableRefresh()) {
                refreshLayout!!.setOnRefreshListener(this)
            }
            if (enableLoadMore()) {
                refreshLayout!!.setOnLoadMoreListener(this)
            }
        }
    }

    /**
     * 初始化列表
     */
    open fun initRecyclerView() {
        if (this.recyclerview != null) {
            // Nothing below runs unless the layout contains R.id.recyclerView.
            findViewById<NestScrollRecyclerView>(R.id.recyclerView).layoutManager = createLayoutManager()
            findViewById<NestScrollRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
            val itemAnimator: RecyclerView.ItemAnimator? =
                findViewById<NestScrollRecyclerView>(R.id.recyclerView).itemAnimator
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            createItemDecoration()?.let {
                findViewById<NestScrollRecyclerView>(R.id.recyclerView).addItemDecoration(it)
            }
            // Types must be registered before the adapter gets its items and is attached.
            registerType(adapter)
            adapter.items = data
            findViewById<NestScrollRecyclerView>(R.id.recyclerView).adapter = adapter
            findViewById<NestScrollRecyclerView>(R.id.recyclerView).setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (this@BaseRefreshActivity is Activity) Util.hideKeySoftInput(
                        this@BaseRefreshActivity
                    )
                    // Returning false leaves the touch unconsumed, so scrolling and item clicks
                    // still work.
                    return false
                }
            })
            findViewById<NestScrollRecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only scrolls of more than 10 px downward in one callback hide the keyboard.
                    // Upward scrolls and small jitter do not.
                    if (dy > 10 && this@BaseRefreshActivity is Activity) {
                        Util.hideKeySoftInput(this@BaseRefreshActivity as Activity)
                    }
                }
            })
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The subclass load starts after the footer animation delay.
        this.refreshLayout?.layout?.postDelayed({ onLoadMore() }, LOADING_ANIM_TIME.toLong())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout?.layout?.postDelayed({
            // Page is reset and the list is emptied before the subclass reloads, so the list stays
            // blank until the result arrives.
            page = 1
            data.clear()
            notifyDataSetChanged()
            refreshLayout.finishRefresh()
            onRefresh()
        }, LOADING_ANIM_TIME.toLong())
    }

    open fun enableLoadMore(): Boolean {
        return true
    }


    open fun enableRefresh(): Boolean {
        return true
    }


    override fun loadMoreFail() {
        // Finishes as failed without setting no-more-data, so the footer can be pulled again.
        this.refreshLayout?.finishLoadMore(LOADING_ANIM_TIME, false, false)
    }

    override fun refreshFail() {
        this.refreshLayout?.finishRefresh(LOADING_ANIM_TIME, false, false)
    }

    open fun refreshComplete() {
        // Ends the header as successful without marking the end of the data.
        this.refreshLayout?.finishRefresh(
            LOADING_ANIM_TIME, true,
            false
        )
    }

    open fun loadComplete(hasMore: Boolean) {
        // When hasMore is false, the footer switches into its no-more-data state.
        this.refreshLayout?.finishLoadMore(
            LOADING_ANIM_TIME, true,
            !hasMore
        )
    }

    /**
     * 显示data
     */
    fun showDataWithTotalCount(listData: List<Any>) {
        // Clears whatever the base class shows while loading, before the list is updated.
        dismiss()
        // The refresh branch clears any earlier no-more-data flag, so load-more is allowed again
        // after replacing.
        if (isRefresh()) {
            //刷新，替换
            this.refreshLayout?.setNoMoreData(false)
            this.refreshLayout?.finishRefresh(true)
            data.clear()
            data.addAll(listData)
            notifyDataSetChanged()
            if (data.size == 0) {
                showEmptyView()
            }
        } else {
            //加载更多
            this.refreshLayout?.finishLoadMore(true)
            data.addAll(listData)
            notifyDataSetChanged()
        }
        // For example, with pageSize 20, a 20-item page 1 moves page to 2, while a 12-item result
        // stops further loading.
        if (listData.size < pageSize) {
            this.refreshLayout?.setNoMoreData(true)
        } else {
            page++
        }
    }

    /**
     * 创建默认layoutmanager
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Vertical, not reversed. Subclasses can return another manager.
        return WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * 创建默认itemDecoration
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    companion object {
        const val FIRST_PAGE = 1
        /**
         * Delay in milliseconds, used both for the posted reloads and for the finish animations.
         */
        private const val LOADING_ANIM_TIME = 100
    }
}
