package com.brivitro.framework.imageviewer.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty page, for an item of no known type.
 */
public class UnknownViewHolder extends RecyclerView.ViewHolder {
    public UnknownViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
