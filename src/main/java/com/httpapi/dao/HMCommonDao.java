package com.httpapi.dao;

import android.content.Context;

import com.httpapi.bean.CollectStatus;
import com.httpapi.bean.GetArticle;
import com.httpapi.bean.GetGroupList;

/**
 * 首页、群组与地区的接口
 */
public class HMCommonDao extends BaseDao {

    public HMCommonDao(Context context, Screen screen) {
        super(context, screen);
    }

    /** type: 2 first load, 3 load more; flag: the panel (1, 2, other). */
    public void getArticle(int type, String uid, int page, int flag, boolean show) {
        post(1, "/Article/getArticle", GetArticle.class, show, "uid", uid, "page", page, "type", flag);
    }

    public GetArticle getmGetArticle() {
        return reply(GetArticle.class);
    }

    public void collectStatus(int type, String aid, String uid) {
        post(7, "/Article/collectStatus", CollectStatus.class, false, "aid", aid, "uid", uid);
    }

    public CollectStatus getmCollectStatus() {
        return reply(CollectStatus.class);
    }

    public void delCollect(int type, String aid, String uid) {
        post(8, "/Article/delCollect", Object.class, true, "aid", aid, "uid", uid);
    }

    public void addCollect(int type, String aid, String uid) {
        post(9, "/Article/addCollect", Object.class, true, "aid", aid, "uid", uid);
    }

    /** type: 2 first load or refresh, 3 load more. */
    public void getGroupList(int type, String uid, int page, boolean show) {
        post(5, "/Group/getGroupList", GetGroupList.class, show, "uid", uid, "page", page);
    }

    public GetGroupList getmGetGroupList() {
        return reply(GetGroupList.class);
    }
}
