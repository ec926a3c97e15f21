/*
 * Holds one piece at the lowest level of a three-level tree as plain public strings. The
 * constructor fills them in the order xinghao, name, img, lot, count, youxiaotime, remark.
 */
package com.dalravia.group.bean;

import lib.groupedadapter.MultiItemEntity;

/**
 * 耗材清单第三级：单件（型号、批号、数量、有效期）
 */
public class ZhiJia implements MultiItemEntity {
    public String xinghao;
    public String name;
    public String img;
    public String lot;
    public String count;
    public String youxiaotime;
    public String remark;

    public ZhiJia(String xinghao, String name, String img, String lot, String count, String youxiaotime, String remark) {
        this.xinghao = xinghao;
        this.name = name;
        this.img = img;
        this.lot = lot;
        this.count = count;
        this.youxiaotime = youxiaotime;
        this.remark = remark;
    }

    @Override
    public int getItemType() {
        // Type 2 marks the deepest level. ZhiJiaList returns 1 and ZhiJiaType returns 0, so an
        // adapter can tell the three levels apart by this number alone.
        return 2;
    }
}
