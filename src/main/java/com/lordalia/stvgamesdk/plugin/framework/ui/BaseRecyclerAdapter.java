/*
 * Base RecyclerView adapter in which every row inflates the one layoutId into a
 * BaseRecyclerHolder. onBindViewHolder hands each holder to the subclass's convert, then attaches
 * a click handler that reports the holder's current position to the registered
 * OnItemClickListener. The rows come from the protected items list: setData replaces it and
 * redraws, addDataAll extends it, and getData and getItem read it with bounds checks.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows all use one layout; subclasses fill a row in convert. A click on
 * a row is reported to the OnItemClickListener with its position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(BaseRecyclerHolder holder, int position);

    public void setData(List<T> data) {
        // A null argument becomes an empty list, so getItemCount and addDataAll never see null.
        // Any other list is kept by reference, so later edits the caller makes to it show up here
        // too.
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addDataAll(List<T> data) {
        if (data != null) {
            // No notifyDataSetChanged here, so the new rows appear only after the caller or a
            // later setData notifies the RecyclerView.
            items.addAll(data);
        }
    }

    /**
     * @return the item at position, or null when there is none
     */
    public T getData(int position) {
        // Out-of-range positions give null instead of throwing: with 3 items, -1 and 3 both return
        // null while 0 to 2 return items.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public T getItem(int position) {
        return getData(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        convert(holder, position);
        // A fresh listener is set on every bind, so a recycled row view always reports through
        // this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from the bound position, which is stale
                // once rows move. NO_POSITION means the holder is being removed or not yet laid
                // out, and such clicks are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
