package com.httpapi.bean;

/**
 * 省市或区域 /Area/getCountry：与 GetArea 同样的行
 */
public class GetCountry extends GetArea {
}
