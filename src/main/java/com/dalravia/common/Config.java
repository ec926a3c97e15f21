package com.dalravia.common;

/**
 * 接口地址等全局配置
 */
public class Config {
    /** Path prefix of every API call, put between a host and the call's own path. */
    public static final String PREFIX = "/api";
}
