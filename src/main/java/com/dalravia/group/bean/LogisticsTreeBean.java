/*
 * One tree node's data. LogisticsTreeAdapter shows xinghao and count on level 1 rows, and lot and
 * time on level 2 rows, all as text.
 */
package com.dalravia.group.bean;

/**
 * 物流清单树的一个节点：id、父节点 id（0 为根）、名称与显示的明细
 */
public class LogisticsTreeBean {
    public int id;
    public int pid;
    public String name;
    public String url;
    public String shuxing;
    public String xinghao;
    /**
     * A string shown as it is before "件", so it is never parsed as a number.
     */
    public String count;
    public String lot;
    public String time;

    public LogisticsTreeBean(int id, int pid, String name, String url, String shuxing, String xinghao,
                             String count, String lot, String time) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.url = url;
        this.shuxing = shuxing;
        this.xinghao = xinghao;
        this.count = count;
        this.lot = lot;
        this.time = time;
    }
}
