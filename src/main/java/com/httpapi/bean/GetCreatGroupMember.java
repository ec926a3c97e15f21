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

        public static class ManagerBean {
            public String id;
            public String name;
            public String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        public static class SellerBean extends ManagerBean {
        }
    }
}
