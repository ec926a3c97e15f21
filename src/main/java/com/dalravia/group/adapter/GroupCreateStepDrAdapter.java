/*
 * Grid of people to pick from when creating a group; each adapter instance stamps its own mark
 * value into the chosen person's state. setItemSelected writes the mark, getmXiaoShouId reads the
 * chosen id back, and getView draws the avatar from state. Subclasses reuse the same list and
 * drawing but change how a tap marks people.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.group.bean.GroupPersonBean;

import java.util.List;

/**
 * 建群人员格子（单选）：选中的人标记为 mark，其余为 0
 */
public class GroupCreateStepDrAdapter extends BaseAdapter {
    protected Context mContext;
    protected List<GroupPersonBean> mData;
    /**
     * Value written into state for a chosen person. It must be nonzero, because with 0 a chosen
     * person would be drawn as unpicked by getView.
     */
    protected int mark;

    public GroupCreateStepDrAdapter(Context context, List<GroupPersonBean> data, int mark) {
        mContext = context;
        mData = data;
        this.mark = mark;
    }

    public void setData(List<GroupPersonBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemSelected(int position) {
        for (int i = 0; i < mData.size(); i++) {
            // Every other person is reset to 0, including one that carries a different nonzero
            // mark.
            mData.get(i).state = i == position ? mark : 0;
        }
        notifyDataSetChanged();
    }

    /** 选中的销售的 id，未选为 null */
    public String getmXiaoShouId() {
        // Returns the first match in list order, and null when nobody holds the mark.
        for (GroupPersonBean p : mData) {
            if (p.state == mark) {
                return p.getId();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_person, parent, false);
        }
        // Any nonzero state shows the picked icon, not only this adapter's mark.
        GroupPersonBean p = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(p.name);
        ((ImageView) convertView.findViewById(R.id.iv_head)).setImageResource(
                p.state != 0 ? R.mipmap.ic_person_picked : R.mipmap.ic_person);
        return convertView;
    }
}
