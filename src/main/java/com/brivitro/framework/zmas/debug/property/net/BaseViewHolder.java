/*
 * Item holder that keeps its root view and caches child lookups in a SparseArray keyed by view id,
 * so repeated findView calls for the same id skip findViewById.
 */
package com.brivitro.framework.zmas.debug.property.net;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;

    public BaseViewHolder(@NonNull View rootView) {
        super(rootView);
        this.rootView = rootView;
        views = new SparseArray<>();
    }

    @Nullable
    public View getRootView() {
        return rootView;
    }

    public SparseArray<View> views;

    // Looks a child view up once and caches it by id
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);

            // A missing id stores null, and because get then returns null again, the search is
            // repeated on every later call for that id.
            views.put(viewId, view);
        }

        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
