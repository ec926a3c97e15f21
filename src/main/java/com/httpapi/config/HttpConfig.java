package com.httpapi.config;

import com.dalravia.common.Config;
import com.lzy.okgo.model.HttpParams;

/**
 * 网络请求配置
 */
public class HttpConfig {
    /** The host of the DAO calls; the four hosts the app names are one server. */
    public static final String HOST = "http://www.market.example" + Config.PREFIX;

    /** A fresh parameter set for one request. */
    public static HttpParams getHttpParams() {
        return new HttpParams();
    }
}
