package unnamed;

/**
 * Told by BaseRecycleAdapter when a row is tapped, with the row's view and its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(android.view.View view, int position);
}
