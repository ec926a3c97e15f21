package com.httpapi.bean;

/**
 * 销售所在大区的省市 /Market/getProvinceBySaler：与 GetArea 同样的行
 */
public class GetProvinceBySaler extends GetArea {
}
