package com.httpapi.bean;

import java.util.List;

/**
 * 医院的科室 /Area/getDepartment
 */
public class GetDepartment {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
