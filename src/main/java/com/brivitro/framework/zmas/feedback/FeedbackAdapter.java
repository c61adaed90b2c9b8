/*
 * Adapter for the list of feedback types, letting at most one type be selected at a time. Each
 * bound item reflects its selected state in its background and toggles selection when tapped;
 * SubmitClickListener reads the selection through getSelectedTypes.
 */
package com.brivitro.framework.zmas.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    public final Context context;
    public final List<String> types;
    /**
     * Holds zero or one entry, because every new selection clears the list first.
     */
    public final List<String> selectedTypes;

    public FeedbackAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
        this.selectedTypes = new ArrayList<>();
    }

    public List<String> getSelectedTypes() {
        return selectedTypes;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final String type = this.types.get(i);

        viewHolder.textView.setText(type);
        // Selection is checked by string equality, so two identical type names would both
        // highlight.
        viewHolder.textView.setBackgroundResource(selectedTypes.contains(type) ?
                R.drawable.bg_zmas_sdk_opinion_type_select : R.drawable.bg_zmas_sdk_opinion_type_unselect);
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected type deselects it; tapping another replaces the selection.
                if (selectedTypes.contains(type)) {
                    selectedTypes.remove(type);
                } else {
                    selectedTypes.clear();
                    selectedTypes.add(type);
                }
                // A full refresh rebinds every item so the old selection loses its highlight too.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_opinion_type_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.types.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tvOpinionType);
        }
    }
}
