/*
 * Binds Commentinfo rows to items that show a name and a quantity prefixed with ×. Clicks are
 * reported to an optional listener along with the clicked view and its current position. The given
 * list is kept by reference, and setData swaps it and redraws every row.
 */
package com.dalravia.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.group.bean.Commentinfo;

import java.util.List;

/**
 * 植入清单：名称与数量，点击一项看它的图片
 */
public class ZhijiaqingdanAdapter extends RecyclerView.Adapter<ZhijiaqingdanAdapter.ViewHolder> {
    private List<Commentinfo.DataBean.ZhijiasBean> mData;
    private final Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ZhijiaqingdanAdapter(List<Commentinfo.DataBean.ZhijiasBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(List<Commentinfo.DataBean.ZhijiasBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_zhijia, parent, false));
        // The click handler is attached once per holder when it is created, not on each bind, and
        // works out the position only when clicked.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // A null listener is allowed, and clicks are then ignored.
                    mOnItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).name);
        // num is appended as it is, so a value of 3 shows as ×3.
        holder.num.setText("×" + mData.get(position).num);
    }

    @Override
    public int getItemCount() {
        // Both the constructor and setData must supply a list, at least an empty one, since its
        // size is read here.
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, num;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_zhijia_name);
            num = itemView.findViewById(R.id.tv_zhijia_num);
        }
    }
}
