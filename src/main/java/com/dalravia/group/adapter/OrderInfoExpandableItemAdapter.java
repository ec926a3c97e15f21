/*
 * Flattens a three-level list of categories, model rows and single items into mShown, the rows
 * RecyclerView actually draws. setNewData shows only the top-level entries, while expandAll walks
 * every category and model row to show all levels in order; there is no per-row collapse. Row
 * indent comes from the view type and row text from the entry's class. Subclasses change the
 * single-item text through leafText.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.group.bean.ZhiJia;
import com.dalravia.group.bean.ZhiJiaList;
import com.dalravia.group.bean.ZhiJiaType;

import java.util.ArrayList;
import java.util.List;

import lib.groupedadapter.MultiItemEntity;

/**
 * 物流清单（三级）：分类（类型 0）、属性型号（1）、单件（2）。setNewData 只显示分类，expandAll 展开全部
 */
public class OrderInfoExpandableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * Top level only. expandAll casts every entry to ZhiJiaType, so the list may hold nothing
     * else.
     */
    private List<MultiItemEntity> mData;
    /**
     * Rebuilt from mData by setNewData and expandAll.
     */
    private final List<MultiItemEntity> mShown = new ArrayList<>();

    public OrderInfoExpandableItemAdapter(Context context, List<MultiItemEntity> data) {
        mContext = context;
        setNewData(data);
    }

    public void setNewData(List<MultiItemEntity> data) {
        mData = data;
        mShown.clear();
        mShown.addAll(data);
        notifyDataSetChanged();
    }

    public void expandAll() {
        mShown.clear();
        for (MultiItemEntity e : mData) {
            mShown.add(e);
            // Order is the category, then each model row followed by its single items, which
            // matches the indent given by view type.
            for (ZhiJiaList l : ((ZhiJiaType) e).subItems) {
                mShown.add(l);
                mShown.addAll(l.subItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mShown.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
        // Left padding scales with the type: a base of 10 px gives 10, 20 and 30 px for types 0, 1
        // and 2. It is set only once per holder, which holds because holders are reused only for
        // the same view type.
        tv.setPadding(tv.getPaddingLeft() * (viewType + 1), tv.getPaddingTop(), 0, tv.getPaddingBottom());
        // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiItemEntity e = mShown.get(position);
        String text;
        // Text is chosen by class; anything that is neither a category nor a model row is cast to
        // ZhiJia.
        if (e instanceof ZhiJiaType) {
            text = ((ZhiJiaType) e).zhijiatype;
        } else if (e instanceof ZhiJiaList) {
            ZhiJiaList l = (ZhiJiaList) e;
            text = l.shuxing + "  " + l.xinghao + "  " + l.count + "件";
        } else {
            text = leafText((ZhiJia) e);
        }
        ((TextView) holder.itemView).setText(text);
    }

    /** 单件一行：型号与数量 */
    protected String leafText(ZhiJia z) {
        return z.xinghao + "  ×" + z.count;
    }
}
