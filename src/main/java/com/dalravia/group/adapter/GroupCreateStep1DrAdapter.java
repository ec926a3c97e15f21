/*
 * Multi-select version of the person grid. Each tap toggles one person's mark instead of clearing
 * the others, and getSelectedItems collects everyone carrying a given mark.
 */
package com.dalravia.group.adapter;

import android.content.Context;

import com.dalravia.group.bean.GroupPersonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 建群人员格子（多选）：点一下选中，再点取消
 */
public class GroupCreateStep1DrAdapter extends GroupCreateStepDrAdapter {

    public GroupCreateStep1DrAdapter(Context context, List<GroupPersonBean> data, int mark) {
        super(context, data, mark);
    }

    @Override
    public void setItemSelected(int position) {
        GroupPersonBean p = mData.get(position);
        // Toggle: with mark 2, a state of 2 becomes 0, while 0 or any other nonzero state becomes
        // 2.
        p.state = p.state == mark ? 0 : mark;
        notifyDataSetChanged();
    }

    /** 标记为 mark 的人 */
    public List<GroupPersonBean> getSelectedItems(int mark) {
        // Uses the argument, not the field, so one call can query any mark; results keep list
        // order.
        List<GroupPersonBean> out = new ArrayList<>();
        for (GroupPersonBean p : mData) {
            if (p.state == mark) {
                out.add(p);
            }
        }
        return out;
    }
}
