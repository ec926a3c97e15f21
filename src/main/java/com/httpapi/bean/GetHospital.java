/*
 * Holds the reply as a list of id and name rows. GetDepartment extends it to reuse the same row
 * shape.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 区域内的医院 /Area/getHospital
 */
public class GetHospital {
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
