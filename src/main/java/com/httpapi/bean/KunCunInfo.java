/*
 * Holds the reply as a list of StockInfoBean rows, which StockActivity copies into its adapter's
 * list.
 */
package com.httpapi.bean;

import com.dalravia.stock.bean.StockInfoBean;

import java.util.List;

/**
 * 分库的库存明细 /Stock/kunCunInfo
 */
public class KunCunInfo {
    public List<StockInfoBean> data;

    public List<StockInfoBean> getData() {
        return data;
    }
}
