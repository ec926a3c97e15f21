/*
 * One member tile's data. The constructor sets all seven fields, and the member adapters read uid,
 * name, img, is_manager and is_director.
 */
package com.dalravia.group.bean;

/**
 * 群成员：uid 为 "ADD" 时是添加成员的格子
 */
public class GroupMemberBean {
    public String uid;
    public String hxid;
    public String name;
    public String img;
    /** 销售：是否管理员（"1" 是） */
    public String is_manager;
    /**
     * An int compared with 1 for the director label, unlike the string is_manager.
     */
    public int is_director;
    public int is_authority;

    public GroupMemberBean(String uid, String hxid, String name, String img, String is_manager, int is_director, int is_authority) {
        this.uid = uid;
        this.hxid = hxid;
        this.name = name;
        this.img = img;
        this.is_manager = is_manager;
        this.is_director = is_director;
        this.is_authority = is_authority;
    }
}
