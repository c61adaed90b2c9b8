/*
 * Generic RecyclerView adapter in which a subclass supplies only convert, which fills a holder
 * from one item. onCreateViewHolder inflates layoutId, or the view type itself when
 * viewTypeSupport is set. It also marks holders as not recyclable when recyclable is false and
 * attaches click and long-click handlers to the item root. Those handlers report the holder's
 * current adapter position to the item listeners. setData replaces the list contents in place and
 * notifies the view.
 */
package com.brivitro.framework.zmas.debug.property.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexFinder;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 每个item的数据内容
     */
    public List<T> data;
    /**
     * item布局id
     */
    public int layoutId;

    public Context context;

    /**
     * When false, every holder is flagged as not recyclable, both when it is created and again
     * each time it is bound.
     */
    public boolean recyclable;

    /**
     * Guards only the addAll and the notifications in setData; the clear before it runs outside
     * the lock.
     */
    public final Object lock = new Object();

    /**
     * Only reachable from inside this class; it leaves context and data null and layoutId at 0.
     */
    private BaseRecycleAdapter() {
        recyclable = true;
    }

    public BaseRecycleAdapter(Context context, int layoutId) {
        this.layoutId = layoutId;
        this.context = context;
        this.data = new ArrayList<>();
        recyclable = true;
    }

    /**
     * When set, getItemViewType returns findIndex's result and onCreateViewHolder inflates that
     * value, so the finder must return layout resource ids.
     */
    public IndexFinder<T> viewTypeSupport;

    public abstract void convert(BaseViewHolder holder, T t);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // An empty or null list binds nothing, so convert is never called with a missing item.
        if (data != null && data.size() > 0) {
            if (!recyclable) {
                holder.setIsRecyclable(false);
            }
            convert(holder, data.get(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a view type source, the view type is the layout id to inflate
        if (viewTypeSupport != null) {
            // This overwrites the field, so after any creation layoutId holds the most recently
            // inflated view type.
            layoutId = viewType;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        if (!recyclable) {
            holder.setIsRecyclable(false);
        }
        // Listeners are attached once per holder when it is created, not on every bind, so the
        // position is read at click time.
        bindItemListeners(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeSupport != null) {
            return viewTypeSupport.findIndex(data, position);
        } else {
            return super.getItemViewType(position);
        }
    }

    public OnItemClickListener onItemClickListener;

    public OnItemLongClickListener onItemLongClickListener;

    public final void bindItemListeners(BaseViewHolder holder) {
        if (holder.getRootView() == null) {
            return;
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at click time so the index follows inserts and moves; if the item has
                    // been removed, RecyclerView reports NO_POSITION, which is -1.
                    int position = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return onItemLongClickListener.onItemLongClick(v, position);
                }
                // Without a long-click listener, returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 设置列表数据
     */
    public void setData(List<T> data) {
        // Clearing first means a null or empty argument simply empties the list before the early
        // return.
        this.data.clear();
        if (data == null || data.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        synchronized (lock) {
            this.data.addAll(data);
            // After the clear, the start index works out to 0; for example, 5 new items give
            // notifyItemRangeChanged(0, 5), and the full notifyDataSetChanged that follows
            // refreshes every row anyway.
            notifyItemRangeChanged(this.data.size() - data.size(), this.data.size());
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
