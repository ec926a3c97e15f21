/*
 * Draws the members of a group as tiles with avatar and name, and routes each tap to onTileClick;
 * subclasses change only label and onTileClick. A member whose uid is "ADD" is drawn as an add
 * tile, and tapping it opens the new-member picker for the group given to setGroup. setDatas
 * refills the held list in place and redraws.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalravia.R;
import com.dalravia.group.activity.SelectNewMemberActivity;
import com.dalravia.group.bean.GroupMemberBean;

import java.util.List;

/**
 * 群详情成员格子（医生）；销售、经销商的格子继承它。uid 为 "ADD" 的是添加成员的格子
 */
public class GroupMemberAdapter extends BaseAdapter {
    protected Context mContext;
    /** 1 销售，2 经销商，3 医生 */
    protected int mType;
    /**
     * Null until setGroup runs; until then the picker receives a null "groupId" extra.
     */
    protected String mGroupId;
    /**
     * The list passed to the constructor is kept and later refilled in place, so the caller's list
     * changes with it.
     */
    protected List<GroupMemberBean> mDatas;

    public GroupMemberAdapter(Context context, int type, List<GroupMemberBean> datas) {
        mContext = context;
        mType = type;
        mDatas = datas;
    }

    public void setGroup(String groupId) {
        mGroupId = groupId;
    }

    public void setDatas(List<GroupMemberBean> datas) {
        // The same-list check matters: clear would empty the source before addAll copies it,
        // leaving no members.
        if (datas != mDatas) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GroupMemberBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        }
        final GroupMemberBean b = getItem(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        // Checked before any image load, so the add tile never goes through Glide.
        if ("ADD".equals(b.uid)) {
            iv.setImageResource(R.mipmap.ic_add_image);
            tv.setText("添加");
        } else {
            Glide.with(mContext).load(b.img).placeholder(R.mipmap.ic_image).into(iv);
            tv.setText(label(b));
        }
        // Set on every bind, because a reused view would otherwise keep the listener of the member
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTileClick(v, b);
            }
        });
        return convertView;
    }

    /** 格子下的名字 */
    protected String label(GroupMemberBean b) {
        // is_director is an int compared with 1, unlike the string is_manager used by the sales
        // subclass.
        return 1 == b.is_director ? b.name + "(主任)" : b.name;
    }

    /** 点添加格子去选新成员：销售（mType 1）选到医院 "2"，医生选到科室 "1" */
    protected void onTileClick(View v, GroupMemberBean b) {
        if ("ADD".equals(b.uid)) {
            Intent intent = new Intent(mContext, SelectNewMemberActivity.class);
            intent.putExtra("groupId", mGroupId);
            // Any type other than 1, including dealer, sends "1".
            intent.putExtra("status", 1 == mType ? "2" : "1");
            mContext.startActivity(intent);
        }
    }
}
