/*
 * Wraps the stock, order and logistics calls for one group's order. Every order call posts the
 * group id gid, and most also post the user id. The stock reads, the order details, the logistics
 * list and the logistics status each have a getm… accessor over reply. Every call that changes an
 * order or its shipment asks for Object.class and has no accessor.
 */
package com.httpapi.dao;

import android.content.Context;

import com.httpapi.bean.KunCunHome;
import com.httpapi.bean.KunCunInfo;
import com.httpapi.bean.OrderInfo;
import com.httpapi.bean.WuLiuDetail;
import com.httpapi.bean.WuLiuInfo;

/**
 * 订单、物流与库存的接口
 */
public class MarketOrderDao extends BaseDao {

    public MarketOrderDao(Context context, Screen screen) {
        super(context, screen);
    }

    /** 库存：用户的总数与分库 */
    public void kunCunHome(String uid) {
        // Codes 17 and 18 here are the stock reads, and MarketDao uses the same numbers for cities
        // and doctors.
        post(17, "/Stock/kunCunHome", KunCunHome.class, true, "uid", uid);
    }

    public KunCunHome getmKunCunHome() {
        return reply(KunCunHome.class);
    }

    /** 库存：分库的明细 */
    public void kunCunInfo(String id) {
        post(18, "/Stock/kunCunInfo", KunCunInfo.class, true, "id", id);
    }

    public KunCunInfo getmKunCunInfo() {
        return reply(KunCunInfo.class);
    }

    // ---- 订单、物流清单、物流状态 ----

    /** 订单详情：患者、耗材、计划图片 */
    public void orderInfo(String gid, String uid) {
        post(4, "/Order/orderinfo", OrderInfo.class, true, "gid", gid, "uid", uid);
    }

    public OrderInfo getmOrderInfo() {
        return reply(OrderInfo.class);
    }

    public void delOrder(String gid, String uid) {
        post(5, "/Order/delorder", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 提交订单（step <= 2） */
    public void confirmOrder(String gid, String uid) {
        post(6, "/Order/confirmorder", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 确认订单（step > 2） */
    public void confirm1(String gid, String uid) {
        // Code 20 is also posted by confirmWuLiuOrder, and 21 by both revoke1 and juJueWuLiuOrder.
        // A handler keyed on the code alone sees these pairs as one.
        post(20, "/Order/confirm1", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 撤销订单（step > 2） */
    public void revoke1(String gid, String uid) {
        post(21, "/Order/revoke1", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 物流清单 */
    public void wuLiuDetail(String gid, String uid) {
        post(7, "/Order/wuliudetail", WuLiuDetail.class, true, "gid", gid, "uid", uid);
    }

    public WuLiuDetail getmWuLiuDetail() {
        return reply(WuLiuDetail.class);
    }

    public void delWuLiuOrder(String gid, String uid) {
        post(8, "/Order/delwuliuorder", Object.class, true, "gid", gid, "uid", uid);
    }

    public void confirmWuLiuOrder(String gid, String uid) {
        post(20, "/Order/confirmwuliuorder", Object.class, true, "gid", gid, "uid", uid);
    }

    public void juJueWuLiuOrder(String gid, String uid) {
        post(21, "/Order/jujuewuliuorder", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 物流状态：状态、患者、清单 */
    public void wuLiuInfo(String gid, String uid) {
        post(9, "/Order/wuliuinfo", WuLiuInfo.class, true, "gid", gid, "uid", uid);
    }

    public WuLiuInfo getmWuLiuInfo() {
        return reply(WuLiuInfo.class);
    }

    /** 提醒经销商出货 */
    public void remindSendGoods(String gid, String uid) {
        post(10, "/Order/remindsendgoods", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 经理确认：物流状态前进一步 */
    public void confirmgetgoods(String gid, String uid) {
        // This lower-case confirmgetgoods posts to /Order/confirmgetgoods with gid and uid.
        // confirmGetGoods below posts to /Order/daohuo with gid only, under code 23.
        post(11, "/Order/confirmgetgoods", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 经理撤销：物流状态后退一步 */
    public void revoke2(String gid, String uid) {
        post(22, "/Order/revoke2", Object.class, true, "gid", gid, "uid", uid);
    }

    /** 确认到货 */
    public void confirmGetGoods(String gid) {
        post(23, "/Order/daohuo", Object.class, true, "gid", gid);
    }
}
