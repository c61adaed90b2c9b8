package unnamed

import android.content.DialogInterface

/**
 * In onItemClick, which is an index into items.
 */
interface DialogItemListener {

    /**
     * 菜单项点击回调接口，用来处理点击事件
     * @param dialog 对话框
     * @param which 选项的index
     * @param items 选项数组
     */
    fun onItemClick(dialog: DialogInterface, which: Int, items: Array<Int>)
}
