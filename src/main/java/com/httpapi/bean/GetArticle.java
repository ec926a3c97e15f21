/*
 * Holds the reply as a list of articles, each with id, title, summary, img and url strings.
 * PanelAdapter binds only title and summary, and the other fields have just getters here.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 文章列表 /Article/getArticle
 */
public class GetArticle {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String title;
        public String summary;
        public String img;
        public String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
