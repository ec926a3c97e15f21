/*
 * Wraps the reply's data object, whose int status tells whether the article is collected.
 */
package com.httpapi.bean;

/**
 * 文章收藏状态 /Article/collectStatus
 */
public class CollectStatus {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1: collected. */
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
