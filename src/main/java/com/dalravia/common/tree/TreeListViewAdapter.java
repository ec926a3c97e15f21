/*
 * Turns a flat list of records into an indented, collapsible list. setDatas reads each record's
 * id, pid and name by reflection, links each node to the first node whose id equals its pid, and
 * sets the starting expanded state by depth. refresh keeps only the nodes whose ancestors are all
 * expanded. Clicking a node with children flips its state and refreshes, and subclasses build each
 * row in getConvertView.
 */
package com.dalravia.common.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表：由数据的 id、pid、name 字段（反射读取）建树，显示已展开的节点；
 * 点击节点展开或收起，并通知 OnTreeNodeClickListener
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final int mDefaultExpandLevel;
    /** 全部节点，按数据顺序 */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** 显示的节点 */
    protected List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        mDefaultExpandLevel = defaultExpandLevel;
        setDatas(datas);
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node n = mNodes.get(position);
                if (!n.isLeaf()) {
                    n.setExpand(!n.isExpand());
                    // Leaves have nothing to reveal, so only branch nodes change state, but the
                    // listener hears about every click.
                    refresh();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(n, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        onTreeNodeClickListener = listener;
    }

    /** 重新建树；数据须有 int 字段 id、pid 与 String 字段 name */
    public void setDatas(List<T> datas) throws IllegalAccessException {
        mAllNodes = new ArrayList<>();
        for (T t : datas) {
            int id = 0;
            int pid = 0;
            String name = null;
            // getDeclaredFields sees only the record's own class, not its superclasses. A missing
            // field leaves id or pid at 0 and name null, and a field that cannot be accessed makes
            // the call throw IllegalAccessException.
            for (Field f : t.getClass().getDeclaredFields()) {
                if ("id".equals(f.getName())) {
                    id = f.getInt(t);
                } else if ("pid".equals(f.getName())) {
                    pid = f.getInt(t);
                } else if ("name".equals(f.getName())) {
                    name = (String) f.get(t);
                }
            }
            mAllNodes.add(new Node(id, pid, name, t));
        }
        for (Node n : mAllNodes) {
            for (Node p : mAllNodes) {
                // A node whose pid matches no id stays a root, and with duplicate ids the first
                // match wins. Every pair of nodes is compared, so the cost is quadratic in the
                // record count.
                if (p.getId() == n.getpId()) {
                    n.setParent(p);
                    break;
                }
            }
        }
        for (Node n : mAllNodes) {
            // Example with default level 1: roots (level 0) start expanded and show their
            // children, while all deeper nodes start collapsed.
            n.setExpand(n.getLevel() < mDefaultExpandLevel);
        }
        refresh();
    }

    /** 只留下祖先都已展开的节点 */
    private void refresh() {
        mNodes = new ArrayList<>();
        for (Node n : mAllNodes) {
            Node p = n.getParent();
            // A node is kept only if the climb reaches null, which means every ancestor is open.
            // Rows follow data order, so a parent appears before its children only if the data
            // lists it first.
            while (p != null && p.isExpand()) {
                p = p.getParent();
            }
            if (p == null) {
                mNodes.add(n);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        View v = getConvertView(node, position, convertView, parent);
        // The indent is 30 pixels per level plus 16, so depth 2 gives 76. It replaces any left
        // padding the subclass set.
        v.setPadding(node.getLevel() * 30 + 16, 0, 0, 0);
        return v;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
