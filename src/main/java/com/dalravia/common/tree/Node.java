/*
 * One entry of a tree built from flat data. Id, parent id, name and bean are fixed at
 * construction. The parent link, the child list and the expanded flag are filled in and changed
 * afterwards by the tree adapter.
 */
package com.dalravia.common.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id、父节点 id（0 为根）、名称、所代表的数据，以及展开状态
 */
public class Node {
    private final int id;
    private final int pId;
    private final String name;
    private final Object bean;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean isExpand;

    public Node(int id, int pId, String name, Object bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Object getBean() {
        return bean;
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /** 层级：根为 0 */
    public int getLevel() {
        // Walks up the parent links on every call, so the cost grows with depth.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    void setParent(Node parent) {
        this.parent = parent;
        // Also adds this node to the parent's children, keeping both links in step. Calling it
        // twice adds the node twice.
        parent.children.add(this);
    }
}
