package unnamed;

/**
 * Told by BaseRecycleAdapter when a row is long-pressed; true consumes the press.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(android.view.View view, int position);
}
