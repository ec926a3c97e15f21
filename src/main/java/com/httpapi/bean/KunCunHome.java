/*
 * Holds the stock home reply: a total, allcount, and the fenkulist rows that StockAdapter binds by
 * name and count.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 库存首页：总数与分库 /Stock/kunCunHome
 */
public class KunCunHome {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string, so any arithmetic on it needs parsing first.
         */
        public String allcount;
        public List<FenkulistBean> fenkulist;

        public String getAllcount() {
            return allcount;
        }

        public List<FenkulistBean> getFenkulist() {
            return fenkulist;
        }

        public static class FenkulistBean {
            public String id;
            public String name;
            /**
             * StockAdapter shows this with a 件 suffix, and id is not bound there.
             */
            public String count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
