package com.httpapi.dao;

import android.content.Context;

import com.httpapi.bean.KunCunHome;
import com.httpapi.bean.KunCunInfo;

/**
 * 订单、物流与库存的接口
 */
public class MarketOrderDao extends BaseDao {

    public MarketOrderDao(Context context, Screen screen) {
        super(context, screen);
    }

    /** 库存：用户的总数与分库 */
    public void kunCunHome(String uid) {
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
}
