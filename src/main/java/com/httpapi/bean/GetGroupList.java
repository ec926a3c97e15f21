/*
 * Holds the reply as a list of groups, each with gid, name and shorturi strings exposed through
 * getters.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 群组列表 /Group/getGroupList
 */
public class GetGroupList {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String gid;
        public String name;
        public String shorturi;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getShorturi() {
            return shorturi;
        }
    }
}
