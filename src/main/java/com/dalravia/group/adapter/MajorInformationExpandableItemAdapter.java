/*
 * Same three-level list as OrderInfoExpandableItemAdapter, except that each single-item row also
 * shows its lot and expiry.
 */
package com.dalravia.group.adapter;

import android.content.Context;

import com.dalravia.group.bean.ZhiJia;

import java.util.List;

import lib.groupedadapter.MultiItemEntity;

/**
 * 物流状态的清单：单件一行另显示批号与有效期
 */
public class MajorInformationExpandableItemAdapter extends OrderInfoExpandableItemAdapter {

    public MajorInformationExpandableItemAdapter(Context context, List<MultiItemEntity> data) {
        super(context, data);
    }

    @Override
    protected String leafText(ZhiJia z) {
        // With base text "A1  ×2" and lot "L7", the row reads "A1  ×2  批号:L7  有效期:" followed by
        // youxiaotime.
        return super.leafText(z) + "  批号:" + z.lot + "  有效期:" + z.youxiaotime;
    }
}
