/*
 * Fragment version of the paged list screen: it sets up the MultiTypeAdapter and the
 * SmartRefreshLayout from the fragment's view, both located by view id. The first load is lazy by
 * default. onResume or onHiddenChanged calls lazyInit once per view, when the fragment is resumed
 * and not hidden, and the isLoaded flag prevents a repeat. When lazy loading is off, or
 * isUsedInRefreshActivity holds, onViewCreated calls onRefresh at once. Pull gestures are delayed
 * by LOADING_ANIM_TIME and then reach the subclass's onRefresh or onLoadMore. Results go through
 * showDataWithTotalCount, which uses page to decide between replacing and appending.
 */
package com.app.framework.refresh

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.app.framework.R
import com.app.framework.mvvm.base.BaseFragment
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
abstract class BaseRefreshFragment<V : ViewDataBinding, VM : BaseViewModel> : BaseFragment<V, VM>(),
    IBaseRefreshView<Any>, OnRefreshListener, OnLoadMoreListener {
    /**
     * Item types are registered here in initRecyclerView before the adapter is attached.
     */
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * initRecyclerView assigns this list to adapter.items. It is mutated in place and then
     * notified.
     */
    var data: ArrayList<Any> = ArrayList()
    private var isFirstSuccess = false
    /**
     * A result with fewer items than this ends paging. A full page advances page instead.
     */
    var pageSize = 20
    /**
     * The next page to request. FIRST_PAGE makes isRefresh true, so the next result replaces the
     * list.
     */
    var page = FIRST_PAGE

    /**
     * fragment的tag
     */
    private var TAG = "fragment"

    /**
     * 注册type
     */
    abstract fun registerType(adapter: MultiTypeAdapter?)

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
    open fun requestFirstPageData() {
        // The lazy first load and subclasses use this to start paging over from the first page.
        page = FIRST_PAGE
        onRefresh()
    }

    /**
     * 是否在刷新
     */
    open val isRefresh: Boolean
        get() = page == FIRST_PAGE

    /**
     * 清除数据
     */
    open fun clearData() {
        // Paging is reset together with the list, so the next result is treated as a first page.
        page = FIRST_PAGE
        data!!.clear()
        notifyDataSetChanged()
    }

    /**
     * 显示刷新数据
     */
    private fun showRefreshData(listData: List<Any>, hasMore: Boolean) {
        isFirstSuccess = true
        this.refreshLayout?.finishRefresh(
            LOADING_ANIM_TIME, true,
            !hasMore
        )
        this.refreshLayout?.setNoMoreData(!hasMore)

        data!!.clear()
        data!!.addAll(listData)
        notifyDataSetChanged()
        if (dataSize == 0) {
            showEmptyView()
        }
    }

    /**
     * 显示加载更多数据
     */
    private fun showLoadMoreData(listData: List<Any>, hasMore: Boolean) {
        loadComplete(hasMore)
        data!!.addAll(listData)
        notifyDataSetChanged()
    }

    /**
     * 数据个数
     */
    open val dataSize: Int
        get() = data!!.size

    override fun showEmptyView() {}

    /**
     * Overrides must call super, or neither the refresh layout nor the list gets configured.
     */
    @CallSuper
    override fun initView(savedInstanceState: Bundle?) {
        initRefreshLayout()
        initRecyclerView()
    }

    /**
     * Looked up in the fragment's view on each access, so it only works between onCreateView and
     * onDestroyView.
     */
    open val refreshLayout: SmartRefreshLayout?
        get() = view!!.findViewById(R.id.refreshLayout)

    /**
     * adapter notifyDataSetChanged
     */
    open fun notifyDataSetChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * 初始化recyclerview
     */
    open fun initRecyclerView() {
        // Every step below requires R.id.recyclerView to be present in the fragment's layout.
        if (view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView) != null) {
            view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView).layoutManager = createLayoutManager()
            view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
            (view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
            createItemDecoration()?.let {
                view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView).addItemDecoration(it)
            }
            registerType(adapter)
            adapter.items = data
            view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView).adapter = adapter
            view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Downward scrolls of more than 10 px in one callback hide the keyboard,
                        // but only while the context is a FragmentActivity.
                        if (dy > 10 && (context is FragmentActivity)) {
                            Util.hideKeySoftInput(context as FragmentActivity)
                        }
                    }
                })
            // Touches hide the keyboard and return false, so the list still scrolls and handles
            // clicks.
            view!!.findViewById<NestScrollRecyclerView>(R.id.recyclerView)
                .setOnTouchListener { v, event ->
                    Util.hideKeySoftInput(context as FragmentActivity)
                    false
                }
        }
    }

    /**
     * 创建layoutmanager
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Built with the host activity as context, so the list is vertical and not reversed.
        return WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * 创建itemdecoration
     */
    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * 初始化RefreshLayout
     */
    open fun initRefreshLayout() {
        // The switches are applied only when the layout holds R.id.refreshLayout. Listeners are
        // attached only for enabled gestures.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            // 配置刷新控件的各项开关
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableHeaderTranslationContent(false)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableNestedScroll(false)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(false)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableClipHeaderWhenFixedBehind(true)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).layout
                .setBackgroundResource(android.R.color.transparent)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollBounce(true)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enableRefresh())
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enableLoadMore())
            if (enableRefresh()) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
            }
            if (enableLoadMore()) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The lazy first load runs once per view. A fragment that is hidden waits until it is
        // shown or a later onResume finds it visible. In a refresh activity the load is skipped
        // here, because onViewCreated has already requested it.
        if (!isLoaded && !isHidden && !isUsedInRefreshActivity) {
            lazyInit()
            // Marked after loading, so later resumes of the same view do not request again.
            isLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers a fragment that was hidden when it resumed: showing it now triggers the single
        // lazy load.
        if (!hidden && isResumed && !isLoaded && !isUsedInRefreshActivity) {
            lazyInit()
            isLoaded = true
        }
    }

    /**
     * 懒加载数据请求
     */
    open fun requestData() {}

    /**
     * 懒加载初始化后执行的方法
     */
    open fun lazyInit() {
        // Requests the first page only when lazy loading is enabled. Otherwise onViewCreated has
        // already loaded.
        if (enableLazyLoad()) requestFirstPageData()
    }

    /**
     * 进入Fragment 是否懒加载
     * 如果为false就不用判断是否可见，和是否执行过懒加载方法
     */
    open fun enableLazyLoad(): Boolean {
        // Returning false moves the first load into onViewCreated, whether or not the fragment is
        // visible.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view, so a recreated view runs its first load again.
        isLoaded = false
    }

    /**
     * True once the lazy first load has run for the current view.
     */
    private var isLoaded = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With lazy loading on, and outside a refresh activity, the load waits for onResume or
        // onHiddenChanged.
        if (enableLazyLoad() && !isUsedInRefreshActivity) {
            return
        }
        onRefresh()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The view may be destroyed during the delay. In that case the posted load is dropped.
        refreshLayout.layout.postDelayed({ if (view != null) onLoadMore() }, LOADING_ANIM_TIME.toLong())
    }

    /**
     * 是否开启下拉刷新
     */
    open fun enableRefresh(): Boolean {
        return true
    }

    /**
     * 是否开启上拉加载更多
     */
    open fun enableLoadMore(): Boolean {
        return true
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.layout.postDelayed({
            // The view may be destroyed during the delay. In that case the posted refresh is
            // dropped.
            if (view == null) return@postDelayed
            // The current items stay on screen until showDataWithTotalCount replaces them with the
            // new first page.
            page = FIRST_PAGE
            this.refreshLayout?.finishRefresh()
            onRefresh()
        }, LOADING_ANIM_TIME.toLong())
    }

    override fun loadMoreFail() {
        // Finishes as failed and leaves no-more-data off, so the user can retry.
        this.refreshLayout?.finishLoadMore(LOADING_ANIM_TIME, false, false)
    }

    override fun refreshFail() {
        // Ends the header as failed, and the list keeps its current items.
        this.refreshLayout?.finishRefresh(LOADING_ANIM_TIME, false, false)
    }

    /**
     * 刷新完成
     */
    open fun refreshComplete() {
        // Ends the header as successful without marking the end of the data.
        this.refreshLayout?.finishRefresh(LOADING_ANIM_TIME, true, false)
    }

    /**
     * 加载完成
     */
    open fun loadComplete(hasMore: Boolean) {
        // When hasMore is false, the footer switches into its no-more-data state.
        this.refreshLayout?.finishLoadMore(
            LOADING_ANIM_TIME, true,
            !hasMore
        )
    }

    /**
     * 数据显示
     */
    fun showDataWithTotalCount(listData: List<Any>) {
        // Clears whatever the base class shows while loading, before the list changes.
        dismiss()
        if (isRefresh) {
            //刷新，替换
            this.refreshLayout?.finishRefresh(true)
            data!!.clear()
            data!!.addAll(listData)
            notifyDataSetChanged()
            if (data.size == 0) {
                showEmptyView()
            }
        } else {
            //加载更多
            this.refreshLayout?.finishLoadMore(true)
            data!!.addAll(listData)
            notifyDataSetChanged()
        }
        // For example, with pageSize 20, a 20-item page 1 moves page to 2, while 5 items set no
        // more data and keep page unchanged.
        if (listData.size < pageSize) {
            this.refreshLayout?.setNoMoreData(true)
        } else {
            page++
        }
    }

    /**
     * 没有更多数据了
     */
    fun finishLoadMoreWithNoMoreData() {
        // Ends the load-more and marks that no more data remains.
        this.refreshLayout?.finishLoadMoreWithNoMoreData()
    }

    /**
     * 刷新完成，没有更多数据了
     */
    fun finishRefreshWithNoMoreData() {
        // Ends the refresh and marks that no more data remains.
        this.refreshLayout?.finishRefreshWithNoMoreData()
    }

    companion object {
        const val FIRST_PAGE = 1
        /**
         * Delay in milliseconds, used for the posted reloads and for the finish animations.
         */
        private const val LOADING_ANIM_TIME = 100
    }
}
