package com.httpapi.bean;

/**
 * 销售所在省的区域 /Market/getCityBySaler：与 GetArea 同样的行
 */
public class GetCityBySaler extends GetArea {
}
