/*
 * Shows images from a list of paths, where the entry "ADD" stands for the add-image tile. Images
 * load through Glide, with a placeholder shown while loading. Taps go to an optional listener with
 * the tapped position, and setData refills the list in place before redrawing. ShuhouImageAdapter
 * extends this class, and SelectAddressAdapter reuses its listener interface.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalravia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手术方案图片：每项是图片地址，"ADD" 是添加图片的格子
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    /**
     * The constructor's list is kept, not copied, and setData rewrites that same list, so the
     * caller sees the new contents.
     */
    protected ArrayList<String> mData;
    protected Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImageAdapter(ArrayList<String> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setData(List<String> data) {
        // Same-list guard: clearing first would empty the source before it is copied.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false));
        // The position is read at click time, since holders are rebound to other paths while
        // scrolling.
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
        String path = mData.get(position);
        // "ADD" is checked before Glide, so it is never loaded as a path.
        if ("ADD".equals(path)) {
            holder.image.setImageResource(R.mipmap.ic_add_image);
        } else {
            Glide.with(mContext).load(path).placeholder(R.mipmap.ic_image).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
