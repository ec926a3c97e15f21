/*
 * Renders the logistics tree kept by TreeListViewAdapter as one text row per visible node,
 * building the text from the node's level and bean. The base class handles expansion and node
 * order; this class only turns a node into a row and picks its icon.
 */
package com.dalravia.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.tree.Node;
import com.dalravia.common.tree.TreeListViewAdapter;
import com.dalravia.group.bean.LogisticsTreeBean;

import java.util.List;

/**
 * 物流清单树：分类 > 属性（型号、件数）> 单件（批号、有效期）；未到叶子的行带展开/收起图标
 */
public class LogisticsTreeAdapter extends TreeListViewAdapter<LogisticsTreeBean> {

    public LogisticsTreeAdapter(ListView tree, Context context, List<LogisticsTreeBean> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // The item_text layout's root must be a TextView, because both new and reused rows are
        // cast to it.
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false));
        LogisticsTreeBean b = (LogisticsTreeBean) node.getBean();
        String text = node.getName();
        // Level 0 shows the name alone. For example, a level 1 node with name "Ring", xinghao "A1"
        // and count "3" reads "Ring  A1  3件".
        if (node.getLevel() == 1) {
            text += "  " + b.xinghao + "  " + b.count + "件";
        } else if (node.getLevel() == 2) {
            text += "  批号:" + b.lot + "  有效期:" + b.time;
        }
        tv.setText(text);
        // Resource id 0 clears the left drawable, so leaves show no icon.
        int icon = node.isLeaf() ? 0 : node.isExpand() ? R.mipmap.tree_ex : R.mipmap.tree_ec;
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return tv;
    }
}
