/*
 * Holds the logistics status reply, reusing OrderInfo's patient block and WuLiuDetail's category
 * rows for its zhijialist.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 物流状态 /Order/wuliuinfo：状态（"0" 未出库，"1" 已出库，"2" 已到货）、患者与物流清单
 */
public class WuLiuInfo {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string, so it must be compared with "1", not with the number 1.
         */
        public String status;
        public OrderInfo.DataBean.PatientBean patient;
        public List<ZhijialistBeanX> zhijialist;

        public String getStatus() {
            return status;
        }

        public OrderInfo.DataBean.PatientBean getPatient() {
            return patient;
        }

        public List<ZhijialistBeanX> getZhijialist() {
            return zhijialist;
        }

        /** 一类耗材，与物流清单的一项相同 */
        public static class ZhijialistBeanX extends WuLiuDetail.DataBean {
        }
    }
}
