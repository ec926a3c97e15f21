/*
 * Holds the middle level of the tree: one row of shuxing, img, len, count and xinghao that owns
 * the ZhiJia pieces added through addSubItem. Its item type 1 sits between ZhiJiaType's 0 and
 * ZhiJia's 2.
 */
package com.dalravia.group.bean;

import java.util.ArrayList;
import java.util.List;

import lib.groupedadapter.MultiItemEntity;

/**
 * 耗材清单第二级：属性与型号，下有单件
 */
public class ZhiJiaList implements MultiItemEntity {
    public String shuxing;
    public String img;
    /** 备注，调用方都传空串 */
    public String remark = "";
    public String len;
    public String count;
    public String xinghao;
    /**
     * Starts empty and non-null. addSubItem appends in call order and does not check for
     * duplicates.
     */
    public List<ZhiJia> subItems = new ArrayList<>();

    public ZhiJiaList(String shuxing, String img, String len, String count, String xinghao) {
        this.shuxing = shuxing;
        this.img = img;
        this.len = len;
        this.count = count;
        this.xinghao = xinghao;
    }

    public ZhiJiaList(String shuxing, String img, String remark, String len, String count, String xinghao) {
        // Delegates the five shared fields first, then overwrites the default remark.
        this(shuxing, img, len, count, xinghao);
        this.remark = remark;
    }

    public void addSubItem(ZhiJia item) {
        subItems.add(item);
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
