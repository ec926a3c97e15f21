package com.httpapi.dao;

import android.content.Context;

/**
 * 订单、物流与库存的接口
 */
public class MarketOrderDao extends BaseDao {

    public MarketOrderDao(Context context, Screen screen) {
        super(context, screen);
    }
}
