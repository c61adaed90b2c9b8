package unnamed;

/**
 * The dialog that DialogController holds the views of, and the listeners its builder hands on.
 */
public class ZDialog {

    public interface OnBindChildViewListener {
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(ZDialog dialog, int position);
    }

    public interface OnShowListener {
    }

    public interface OnDismissListener {
    }

    public interface DialogButtonListener {
        void onClick(ZDialog dialog);
    }
}
