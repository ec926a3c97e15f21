/*
 * Wraps the backend calls for the article feed, favourites, the region chain and the group list.
 * Each request method hands BaseDao.post an integer code, a path, a reply class, a boolean and
 * key–value pairs. Each getm… accessor reads the typed reply for that same class through reply.
 * The region calls chain by code: getArea, then getCountry with a region code, getHospital with an
 * area code, and getDepartment with a hospital code.
 */
package com.httpapi.dao;

import android.content.Context;

import com.httpapi.bean.CollectStatus;
import com.httpapi.bean.GetArea;
import com.httpapi.bean.GetArticle;
import com.httpapi.bean.GetCityBySaler;
import com.httpapi.bean.GetCountry;
import com.httpapi.bean.GetDepartment;
import com.httpapi.bean.GetGroupList;
import com.httpapi.bean.GetHospital;

/**
 * 首页、群组与地区的接口
 */
public class HMCommonDao extends BaseDao {

    public HMCommonDao(Context context, Screen screen) {
        super(context, screen);
    }

    /** type: 2 first load, 3 load more; flag: the panel (1, 2, other). */
    public void getArticle(int type, String uid, int page, int flag, boolean show) {
        // The server field named type is filled from flag, the panel, and not from the type
        // argument; page picks the page, and show is passed to post unchanged.
        post(1, "/Article/getArticle", GetArticle.class, show, "uid", uid, "page", page, "type", flag);
    }

    public GetArticle getmGetArticle() {
        return reply(GetArticle.class);
    }

    public void collectStatus(int type, String aid, String uid) {
        // Code 7 is the only call here that passes false; the others pass true or the caller's
        // show.
        post(7, "/Article/collectStatus", CollectStatus.class, false, "aid", aid, "uid", uid);
    }

    public CollectStatus getmCollectStatus() {
        return reply(CollectStatus.class);
    }

    public void delCollect(int type, String aid, String uid) {
        // Both favourite changes ask for Object.class, so this class has no accessor for their
        // replies.
        post(8, "/Article/delCollect", Object.class, true, "aid", aid, "uid", uid);
    }

    public void addCollect(int type, String aid, String uid) {
        post(9, "/Article/addCollect", Object.class, true, "aid", aid, "uid", uid);
    }

    /** 大区 */
    public void getArea(int type, String uid) {
        post(31, "/Area/getArea", GetArea.class, true, "uid", uid);
    }

    public GetArea getmGetArea() {
        return reply(GetArea.class);
    }

    /** code: 大区 (its provinces) or 省市 (its areas) */
    public void getCountry(int type, String uid, String code) {
        post(32, "/Area/getCountry", GetCountry.class, true, "uid", uid, "code", code);
    }

    public GetCountry getmGetCountry() {
        return reply(GetCountry.class);
    }

    /** code: 区域 */
    public void getHospital(int type, String uid, String code) {
        // Codes 33 and 34 and their paths are the same as MarketDao.getHospital and getDepartment,
        // but those send code (and phone) with no uid.
        post(33, "/Area/getHospital", GetHospital.class, true, "uid", uid, "code", code);
    }

    public GetHospital getmGetHospital() {
        return reply(GetHospital.class);
    }

    /** code: 医院 */
    public void getDepartment(int type, String uid, String code) {
        post(34, "/Area/getDepartment", GetDepartment.class, true, "uid", uid, "code", code);
    }

    public GetDepartment getmGetDepartment() {
        return reply(GetDepartment.class);
    }

    /**
     * No request in this class asks for a GetCityBySaler reply; MarketDao.getCityBySaler posts for
     * it under code 17.
     */
    public GetCityBySaler getGetCityBySaler() {
        return reply(GetCityBySaler.class);
    }

    /** type: 2 first load or refresh, 3 load more. */
    public void getGroupList(int type, String uid, int page, boolean show) {
        post(5, "/Group/getGroupList", GetGroupList.class, show, "uid", uid, "page", page);
    }

    public GetGroupList getmGetGroupList() {
        return reply(GetGroupList.class);
    }
}
