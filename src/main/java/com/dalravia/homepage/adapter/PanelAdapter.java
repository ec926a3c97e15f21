/*
 * Binds a list of GetArticle rows to items that show each title and summary, and reports a tap on
 * a row to a MyOnClickListener as that row's position. The list is kept by reference, so setData
 * swaps it and redraws every row.
 */
package com.dalravia.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.tools.interfaces.MyOnClickListener;
import com.httpapi.bean.GetArticle;

import java.util.List;

/**
 * 专业板块文章列表
 */
public class PanelAdapter extends RecyclerView.Adapter<PanelAdapter.ViewHolder> {
    private final Context mContext;
    private List<GetArticle.DataBean> mData;
    private MyOnClickListener mListener;

    public PanelAdapter(Context context, List<GetArticle.DataBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so no per-item change animation
     * runs.
     */
    public void setData(List<GetArticle.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnClickListener(MyOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GetArticle.DataBean b = mData.get(position);
        holder.title.setText(b.getTitle());
        holder.summary.setText(b.getSummary());
        // A new listener is set on every bind. It reads mListener at click time, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getLayoutPosition is read when the click happens rather than taken from the
                    // bound position, so the index still matches if rows have moved since binding.
                    mListener.click(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor and setData must be given a list, at least an empty one, since its size
        // is read here.
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView summary;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_panel_title);
            summary = itemView.findViewById(R.id.tv_panel_summary);
        }
    }
}
