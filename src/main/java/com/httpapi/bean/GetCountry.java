package com.httpapi.bean;

import java.util.List;

/**
 * 省市或区域 /Area/getCountry
 */
public class GetCountry {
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
