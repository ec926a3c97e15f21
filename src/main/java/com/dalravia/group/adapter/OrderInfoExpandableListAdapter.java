/*
 * Feeds an ExpandableListView with the consumables of an order. Each group is a category from the
 * held list, and its children are that category's zhijias entries. Groups and children share the
 * item_text row built by row, which indents children twice as far as groups. setData swaps the
 * list and redraws, and children are never selectable.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalravia.R;
import com.httpapi.bean.OrderInfo;

import java.util.List;

/**
 * 订单耗材：分组为分类，子项为型号与数量
 */
public class OrderInfoExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    /**
     * Kept by reference. Every entry's zhijias must be non-null, since child counts and views read
     * it directly.
     */
    private List<OrderInfo.DataBean.ZhijialistBean> mData;

    public OrderInfoExpandableListAdapter(Context context, List<OrderInfo.DataBean.ZhijialistBean> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<OrderInfo.DataBean.ZhijialistBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).zhijias.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).zhijias.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and with hasStableIds false the list does not rely on them
        // across changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = row(convertView, parent, 1);
        tv.setText(mData.get(groupPosition).zhijiatype);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OrderInfo.DataBean.ZhijialistBean.ZhijiasBean z = mData.get(groupPosition).zhijias.get(childPosition);
        TextView tv = row(convertView, parent, 2);
        // The count follows the model after "  ×", for example "A1  ×2".
        tv.setText(z.xinghao + "  ×" + z.count);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private TextView row(View convertView, ViewGroup parent, int indent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false));
        // Left padding is three dp5 units per indent level: if dp5 resolves to 10 px, groups get
        // 30 px and children 60 px.
        int pad = mContext.getResources().getDimensionPixelSize(R.dimen.dp5) * 3;
        tv.setPadding(pad * indent, tv.getPaddingTop(), 0, tv.getPaddingBottom());
        return tv;
    }
}
