/*
 * Holds the logistics list as three nested levels: each data row is a zhijiatype with zhijialist
 * entries. Each entry carries shuxing, img, len, count and xinghao, plus zhijias pieces with lot
 * and youxiaotime. The levels line up with the fields of ZhiJiaType, ZhiJiaList and ZhiJia, apart
 * from remark and name.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 物流清单 /Order/wuliudetail：分类 > 属性型号 > 单件（批号、有效期）
 */
public class WuLiuDetail {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String zhijiatype;
        /**
         * WuLiuInfo's ZhijialistBeanX extends DataBean, so it gets zhijiatype and this nested list
         * too.
         */
        public List<ZhijialistBean> zhijialist;

        public String getZhijiatype() {
            return zhijiatype;
        }

        public List<ZhijialistBean> getZhijialist() {
            return zhijialist;
        }

        /**
         * The middle level. Its count and len stay strings as received.
         */
        public static class ZhijialistBean {
            public String shuxing;
            public String img;
            public String len;
            public String count;
            public String xinghao;
            public List<ZhijiasBean> zhijias;

            public String getShuxing() {
                return shuxing;
            }

            public String getImg() {
                return img;
            }

            public String getLen() {
                return len;
            }

            public String getCount() {
                return count;
            }

            public String getXinghao() {
                return xinghao;
            }

            public List<ZhijiasBean> getZhijias() {
                return zhijias;
            }

            /**
             * Per-piece row. xinghao appears both here and on the parent entry, so each piece
             * carries its own value.
             */
            public static class ZhijiasBean {
                public String xinghao;
                public String img;
                public String lot;
                public String count;
                /**
                 * Dates stay as unparsed strings.
                 */
                public String youxiaotime;

                public String getXinghao() {
                    return xinghao;
                }

                public String getImg() {
                    return img;
                }

                public String getLot() {
                    return lot;
                }

                public String getCount() {
                    return count;
                }

                public String getYouxiaotime() {
                    return youxiaotime;
                }
            }
        }
    }
}
