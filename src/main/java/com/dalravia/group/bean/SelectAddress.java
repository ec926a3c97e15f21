/*
 * Immutable pair of code and display text; the selection list shows only the text, through getMsg.
 */
package com.dalravia.group.bean;

/**
 * 地区选择的一行：编码与名称
 */
public class SelectAddress {
    private final String code;
    private final String msg;

    public SelectAddress(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
