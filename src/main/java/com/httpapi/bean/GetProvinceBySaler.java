package com.httpapi.bean;

import java.util.List;

/**
 * 销售所在大区的省市 /Market/getProvinceBySaler
 */
public class GetProvinceBySaler {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String code;
        public String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
