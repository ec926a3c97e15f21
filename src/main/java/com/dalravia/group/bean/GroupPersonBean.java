/*
 * A selectable person. The group-creation grid adapters write its state and read it back to find
 * who is chosen.
 */
package com.dalravia.group.bean;

/**
 * 建群时可选的一个人：id、姓名、选中标记（0 未选，否则为列表的标记）、头像
 */
public class GroupPersonBean {
    public String id;
    public String name;
    public int state;
    public String img;

    public GroupPersonBean(String id, String name, int state, String img) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.img = img;
    }

    public String getId() {
        return id;
    }
}
