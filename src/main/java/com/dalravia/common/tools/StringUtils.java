package com.dalravia.common.tools;

/**
 * 字符串工具
 */
public class StringUtils {

    /** A null or "null" value from a reply shows as an empty string. */
    public static String filtString(String s) {
        if (s == null || "null".equals(s)) {
            return "";
        }
        return s;
    }

    /** True for a character of the CJK unified ideographs block. */
    public static boolean isChineseChar(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
