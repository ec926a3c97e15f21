/*
 * Lists regions, hospitals or departments by their display text, one row per SelectAddress in the
 * held list. A tap reports only the row's position, through the click listener type declared in
 * ImageAdapter and reached through ShuhouImageAdapter. setData replaces the list reference and
 * redraws.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.group.bean.SelectAddress;

import java.util.List;

/**
 * 地区、医院、科室的选择列表
 */
public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {
    /**
     * Replaced, not copied, by setData, unlike ImageAdapter, which refills its own list.
     */
    private List<SelectAddress> mData;
    private final Context mContext;
    private ShuhouImageAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;

    public SelectAddressAdapter(List<SelectAddress> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(List<SelectAddress> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShuhouImageAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_address, parent, false));
        // The position is read at click time, because holders are rebound while scrolling.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the display text is shown; the code stays in the item.
        holder.name.setText(mData.get(position).getMsg());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_address_name);
        }
    }
}
