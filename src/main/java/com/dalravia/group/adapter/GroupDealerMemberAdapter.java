/*
 * Member grid for dealers that keeps the base tile drawing but sends a tap to the dealer stock
 * screen, with the tapped member's uid in the "uid" extra.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalravia.group.bean.GroupMemberBean;
import com.dalravia.stock.activity.DealerStockActivity;

import java.util.List;

/**
 * 群详情成员格子（经销商）：点格子看该经销商的库存
 */
public class GroupDealerMemberAdapter extends GroupMemberAdapter {

    public GroupDealerMemberAdapter(Context context, int type, List<GroupMemberBean> datas) {
        super(context, type, datas);
    }

    @Override
    protected void onTileClick(View v, GroupMemberBean b) {
        Intent intent = new Intent(mContext, DealerStockActivity.class);
        intent.putExtra("uid", b.uid);
        mContext.startActivity(intent);
    }
}
