/*
 * Holds an order's reply: a patient block, a pic block of image addresses, and zhijialist groups.
 * Each group pairs a zhijiatype with its xinghao and count entries.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 订单详情 /Order/orderinfo：患者、耗材分类与手术计划图片
 */
public class OrderInfo {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public PatientBean patient;
        public PicBean pic;
        public List<ZhijialistBean> zhijialist;

        public PatientBean getPatient() {
            return patient;
        }

        public PicBean getPic() {
            return pic;
        }

        public List<ZhijialistBean> getZhijialist() {
            return zhijialist;
        }

        /**
         * WuLiuInfo reuses this class for its patient, so changing a field here affects both
         * replies.
         */
        public static class PatientBean {
            public String name;
            public String shoushutime;
            public String didian;

            public String getName() {
                return name;
            }

            public String getShoushutime() {
                return shoushutime;
            }

            public String getDidian() {
                return didian;
            }
        }

        public static class PicBean {
            /**
             * The images are plain strings kept in list order.
             */
            public List<String> imgs;

            public List<String> getImgs() {
                return imgs;
            }
        }

        /** 一类耗材及其型号、数量 */
        public static class ZhijialistBean {
            public String zhijiatype;
            public List<ZhijiasBean> zhijias;

            /**
             * Has public fields but no getters, and count stays a string.
             */
            public static class ZhijiasBean {
                public String xinghao;
                public String count;
            }
        }
    }
}
