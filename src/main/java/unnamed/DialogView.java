package unnamed;

/**
 * 弹窗：按钮回调拿到它以关闭弹窗
 */
public interface DialogView extends DismissibleDialog {

    interface DialogButtonListener {
        void onClick(DialogView dialogView);
    }
}
