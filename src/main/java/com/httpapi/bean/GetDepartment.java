package com.httpapi.bean;

/**
 * 医院的科室 /Area/getDepartment：与 GetHospital 同样的行
 */
public class GetDepartment extends GetHospital {
}
