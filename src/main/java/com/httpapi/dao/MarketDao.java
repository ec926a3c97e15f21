package com.httpapi.dao;

import android.content.Context;

/**
 * 销售建群的接口：销售、省市、区域、医院、科室、医生
 */
public class MarketDao extends BaseDao {

    public MarketDao(Context context, Screen screen) {
        super(context, screen);
    }
}
