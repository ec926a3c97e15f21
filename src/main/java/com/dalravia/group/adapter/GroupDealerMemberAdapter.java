package com.dalravia.group.adapter;

import android.content.Context;

import com.dalravia.group.bean.GroupMemberBean;

import java.util.List;

/**
 * 群详情成员格子（经销商）：点格子看该经销商的库存，在此覆盖 onTileClick 接入
 */
public class GroupDealerMemberAdapter extends GroupMemberAdapter {

    public GroupDealerMemberAdapter(Context context, int type, List<GroupMemberBean> datas) {
        super(context, type, datas);
    }
}
