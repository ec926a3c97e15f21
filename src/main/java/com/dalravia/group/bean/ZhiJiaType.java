/*
 * Holds the top level of the tree: a zhijiatype label with its ZhiJiaList children, reported as
 * item type 0.
 */
package com.dalravia.group.bean;

import java.util.ArrayList;
import java.util.List;

import lib.groupedadapter.MultiItemEntity;

/**
 * 耗材清单第一级：分类
 */
public class ZhiJiaType implements MultiItemEntity {
    public String zhijiatype;
    /**
     * Starts empty and non-null. addSubItem appends in call order and accepts duplicates.
     */
    public List<ZhiJiaList> subItems = new ArrayList<>();

    public ZhiJiaType(String zhijiatype) {
        this.zhijiatype = zhijiatype;
    }

    public void addSubItem(ZhiJiaList item) {
        subItems.add(item);
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
