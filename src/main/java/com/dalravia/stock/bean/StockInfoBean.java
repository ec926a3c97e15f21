/*
 * Holds one stock row as public strings with getters. Every value, rukutime and youxiaotime
 * included, stays as unparsed text, and KunCunInfo uses this type for its rows.
 */
package com.dalravia.stock.bean;

/**
 * 一条库存：批号、植介入物类别与型号、来源、所在地、入库与有效时间
 */
public class StockInfoBean {
    public String lot;
    public String zhijiatype;
    public String xinghao;
    public String origin;
    public String area;
    public String rukutime;
    public String youxiaotime;

    public String getLot() {
        return lot;
    }

    public String getZhijiatype() {
        return zhijiatype;
    }

    public String getXinghao() {
        return xinghao;
    }

    public String getOrigin() {
        return origin;
    }

    public String getArea() {
        return area;
    }

    public String getRukutime() {
        return rukutime;
    }

    public String getYouxiaotime() {
        return youxiaotime;
    }
}
