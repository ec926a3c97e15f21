/*
 * Sales member grid that differs from the base only in the name label, which tags members whose
 * is_manager is the string "1".
 */
package com.dalravia.group.adapter;

import android.content.Context;

import com.dalravia.group.bean.GroupMemberBean;

import java.util.List;

/**
 * 群详情成员格子（销售）：管理员名字后加标记
 */
public class GroupSalerMemberAdapter extends GroupMemberAdapter {

    public GroupSalerMemberAdapter(Context context, int type, List<GroupMemberBean> datas) {
        super(context, type, datas);
    }

    @Override
    protected String label(GroupMemberBean b) {
        // The base director suffix is not added here.
        return "1".equals(b.is_manager) ? b.name + "(经理)" : b.name;
    }
}
