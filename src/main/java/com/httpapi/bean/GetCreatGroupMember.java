/*
 * Holds one manager and a list of sellers. Both are shaped like GetDoctor's director rows, with
 * id, name and img.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 建群的顾问与销售 /Market/getCreatGroupMember, /Market/getSalerMember
 */
public class GetCreatGroupMember {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public ManagerBean manager;
        public List<SellerBean> seller;

        public ManagerBean getManager() {
            return manager;
        }

        public List<SellerBean> getSeller() {
            return seller;
        }

        /** 与医生行相同：id、名字、头像 */
        public static class ManagerBean extends GetDoctor.DataBean.DirectorBean {
        }

        /**
         * Extends ManagerBean only to carry the same three fields under its own name.
         */
        public static class SellerBean extends ManagerBean {
        }
    }
}
