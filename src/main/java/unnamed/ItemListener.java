package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a viewer page reports: a drag (0 to 1), a drag given up, a dismissal, and the first bind
 * of the page the viewer opened at.
 */
public interface ItemListener {
    void onRestore(RecyclerView.ViewHolder holder, View view, Float scale);

    void onDismiss(RecyclerView.ViewHolder holder, View view);

    void onDrag(RecyclerView.ViewHolder holder, View view, Float dragScale);

    void onBound(RecyclerView.ViewHolder holder);
}
