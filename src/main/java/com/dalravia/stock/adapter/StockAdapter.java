/*
 * Binds KunCunHome sub-warehouse rows to items that show the name and a count with a 件 suffix.
 * Clicks are reported to an optional listener along with the view and its current position. The
 * given list is kept by reference, and setdata replaces it and redraws every row.
 */
package com.dalravia.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.httpapi.bean.KunCunHome;

import java.util.List;

/**
 * 库存首页的分库列表：名称与数量
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
    private List<KunCunHome.DataBean.FenkulistBean> mData;
    private final Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public StockAdapter(List<KunCunHome.DataBean.FenkulistBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * Swaps the reference rather than copying it, so later edits to the passed list show after the
     * next notify.
     */
    public void setdata(List<KunCunHome.DataBean.FenkulistBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stock, parent, false));
        // Attached once per created holder, so the same handler serves every row this holder binds
        // later.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reading getLayoutPosition at click time makes a recycled holder report the
                    // row it shows now.
                    mOnItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
        // count is a string and is not parsed, so "12" shows as 12件.
        holder.count.setText(mData.get(position).getCount() + "件");
    }

    @Override
    public int getItemCount() {
        // The list must be set, at least an empty one, since its size is read here.
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_stock_name);
            count = itemView.findViewById(R.id.tv_stock_count);
        }
    }
}
