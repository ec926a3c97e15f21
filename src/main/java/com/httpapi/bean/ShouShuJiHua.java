/*
 * Holds the plan reply with its integer code kept as a field, plus a data block of content text
 * and image strings.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 手术计划 /Group/getshoushuplan：说明与图片地址
 */
public class ShouShuJiHua {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String content;
        public List<String> imgs;

        public String getContent() {
            return content;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
