/*
 * Wraps the calls a manager or seller steps through to build a group: the members on the creator's
 * side, then a seller's provinces, a province's areas, an area's hospitals, a hospital's
 * departments and a department's doctors. Each step posts the code picked at the step before it.
 * Its getm… or getGet… accessor reads the typed reply through reply with the same class.
 */
package com.httpapi.dao;

import android.content.Context;

import com.httpapi.bean.GetCityBySaler;
import com.httpapi.bean.GetCreatGroupMember;
import com.httpapi.bean.GetDepartment;
import com.httpapi.bean.GetDoctor;
import com.httpapi.bean.GetHospital;
import com.httpapi.bean.GetProvinceBySaler;

/**
 * 销售建群的接口：销售、省市、区域、医院、科室、医生
 */
public class MarketDao extends BaseDao {

    public MarketDao(Context context, Screen screen) {
        super(context, screen);
    }

    /** 经理建群：经理本人与其大区的销售 */
    public void getCreatGroupMember(String uid) {
        // Codes 14 and 15 post to different paths but share the GetCreatGroupMember reply class,
        // so getmGetCreatGroupMember serves both.
        post(14, "/Market/getCreatGroupMember", GetCreatGroupMember.class, true, "uid", uid);
    }

    /** 销售建群：其经理与销售本人 */
    public void getSalerMember(String uid) {
        post(15, "/Market/getSalerMember", GetCreatGroupMember.class, true, "uid", uid);
    }

    public GetCreatGroupMember getmGetCreatGroupMember() {
        return reply(GetCreatGroupMember.class);
    }

    public void getProvinceBySaler(String salerId) {
        // The seller's id goes out under the field uid, in place of the signed-in user's id.
        post(16, "/Market/getProvinceBySaler", GetProvinceBySaler.class, true, "uid", salerId);
    }

    public GetProvinceBySaler getGetProvinceBySaler() {
        return reply(GetProvinceBySaler.class);
    }

    /** code: 省市 */
    public void getCityBySaler(String salerId, String code) {
        post(17, "/Market/getCityBySaler", GetCityBySaler.class, true, "uid", salerId, "code", code);
    }

    public GetCityBySaler getGetCityBySaler() {
        return reply(GetCityBySaler.class);
    }

    /** code: 区域 */
    public void getHospital(String code) {
        // This uses the same code 33 and path as HMCommonDao.getHospital but sends no uid.
        post(33, "/Area/getHospital", GetHospital.class, true, "code", code);
    }

    public GetHospital getmGetHospital() {
        return reply(GetHospital.class);
    }

    /** code: 医院 */
    public void getDepartment(String code, String phone) {
        post(34, "/Area/getDepartment", GetDepartment.class, true, "code", code, "phone", phone);
    }

    public GetDepartment getmGetDepartment() {
        return reply(GetDepartment.class);
    }

    /** code: 科室; 主任与医生 */
    public void getDoctor(String code, String uid) {
        // Code 18 is the doctor list here, while MarketOrderDao uses 18 for kunCunInfo.
        post(18, "/Market/getDoctor", GetDoctor.class, true, "code", code, "uid", uid);
    }

    public GetDoctor getmGetDoctor() {
        return reply(GetDoctor.class);
    }
}
