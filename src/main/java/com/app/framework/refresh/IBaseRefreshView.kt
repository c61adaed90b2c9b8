/*
 * Extends IBaseView with callbacks for a failed refresh, a failed load-more and an empty list.
 */
package com.app.framework.refresh

import com.app.framework.mvvm.base.IBaseView

interface IBaseRefreshView<Any> : IBaseView {


    /**
     * 刷新失败
     */
    fun refreshFail()

    /**
     * 加载更多失败
     */
    fun loadMoreFail()


    /**
     * 列表为空
     */
    fun showEmptyView()
}
