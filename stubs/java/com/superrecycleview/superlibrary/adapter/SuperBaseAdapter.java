// Stand-in for the SuperRecyclerView library's SuperBaseAdapter: a RecyclerView adapter over a public item list,
// with header views shown before the items and an item click listener.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> dataList;
    private final Context context;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SuperBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    /** Layout id of the item at data index position. */
    public abstract int getItemViewLayoutId(int position, T item);

    /** Binds item to holder; position is the index in dataList. */
    public abstract void convert(BaseViewHolder holder, T item, int position);

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataList.size();
    }

    // Headers take the negative view types -1, -2, ...; items take their layout id.
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return -1 - position;
        int index = position - headers.size();
        return getItemViewLayoutId(index, dataList.get(index));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            View header = headers.get(-1 - viewType);
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(header, context);
        }
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), context);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - headers.size();
            if (onItemClickListener != null && index >= 0) onItemClickListener.onItemClick(v, index);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int index = position - headers.size();
        if (index >= 0) convert(holder, dataList.get(index), index);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /** A click listener told which holder it serves (BaseViewHolder.setOnItemClickListener). */
    public abstract static class ItemClickListener implements View.OnClickListener {
        public BaseViewHolder holder;
    }

    public abstract static class ItemLongClickListener implements View.OnLongClickListener {
        public BaseViewHolder holder;
    }
}
