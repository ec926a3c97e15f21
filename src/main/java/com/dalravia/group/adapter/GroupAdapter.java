/*
 * Shows a list of groups by name in a RecyclerView, one row per entry of the list it holds.
 * Callers pass the list at construction and can swap it with setData, which redraws every row. A
 * tap on a row goes to the listener set with setOnItemClickListener, together with the row's
 * position, so the caller looks the entry up in its own list.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.httpapi.bean.GetGroupList;

import java.util.List;

/**
 * 群组列表
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied, and must not be null, since getItemCount reads its size.
     */
    private List<GetGroupList.DataBean> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public GroupAdapter(List<GetGroupList.DataBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(List<GetGroupList.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false));
        // The click listener is attached once per holder. The position is read at click time,
        // because a holder is rebound to other rows as the list scrolls.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
