/*
 * Holds the feedback details of one surgery as fields under data: patient information, three star
 * ratings, plan and feedback text, the implant list and two lists of strings. Every field is
 * public and each getter returns the field itself, so readers may use either. Coded values such as
 * type, isgd and shoushuresult are strings, so they are compared as text, for example "1", not as
 * numbers.
 */
package com.dalravia.group.bean;

import java.util.List;

/**
 * 手术反馈 /Comment/commentinfo
 */
public class Commentinfo {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 胸部, 2 腹部 */
        public String type;
        /** 归档：1 已归档, 0 未归档 */
        public String isgd;
        /** 手术结果：0 初始化, 1 已植入, 其他 未植入 */
        public String shoushuresult;
        public PatientBean patient;
        public StarBean star;
        public String plancontent;
        public String content;
        /**
         * Each entry carries a name, a quantity and an image. Only the image has a getter, so name
         * and num are read as fields.
         */
        public List<ZhijiasBean> zhijias;
        public List<String> shoushuplan;
        public List<String> certificate;

        public String getType() {
            return type;
        }

        public String getIsgd() {
            return isgd;
        }

        public String getShoushuresult() {
            return shoushuresult;
        }

        public PatientBean getPatient() {
            return patient;
        }

        public StarBean getStar() {
            return star;
        }

        public String getPlancontent() {
            return plancontent;
        }

        public String getContent() {
            return content;
        }

        public List<ZhijiasBean> getZhijias() {
            return zhijias;
        }

        public List<String> getShoushuplan() {
            return shoushuplan;
        }

        public List<String> getCertificate() {
            return certificate;
        }

        /**
         * Every patient field, shoushutime included, is a plain string with no date or number
         * parsing.
         */
        public static class PatientBean {
            public String name;
            public String sex;
            public String shoushutime;
            public String didian;
            public String chuanghao;
            public String bingzheng;

            public String getName() {
                return name;
            }

            public String getSex() {
                return sex;
            }

            public String getShoushutime() {
                return shoushutime;
            }

            public String getDidian() {
                return didian;
            }

            public String getChuanghao() {
                return chuanghao;
            }

            public String getBingzheng() {
                return bingzheng;
            }
        }

        public static class StarBean {
            /**
             * Ratings are floats; a rating that is never assigned stays 0.0f.
             */
            public float dealerstar;
            public float songhuostar;
            public float fanganstar;

            public float getDealerstar() {
                return dealerstar;
            }

            public float getSonghuostar() {
                return songhuostar;
            }

            public float getFanganstar() {
                return fanganstar;
            }
        }

        /** 植入清单的一项 */
        public static class ZhijiasBean {
            public String name;
            /**
             * A string, so a quantity must be parsed before any arithmetic.
             */
            public String num;
            public String img;

            public String getImg() {
                return img;
            }
        }
    }
}
