package unnamed;

import android.view.View;

/** A layout shown inside a dialog's content area; onBind runs once the dialog has inflated it. */
public abstract class BaseDialogLayout<D> {
    private final int layoutId;

    public BaseDialogLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public abstract void onBind(D dialog, View view);
}
