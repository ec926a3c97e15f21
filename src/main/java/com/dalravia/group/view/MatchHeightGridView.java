/*
 * Gives the group package the grid view under its own name. It adds nothing to EaseExpandGridView
 * and offers only the constructor used when inflating from XML.
 */
package com.dalravia.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.hyphenate.easeui.widget.EaseExpandGridView;

/**
 * 显示全部行的 GridView（放在滚动布局里用），与 EaseExpandGridView 相同
 */
public class MatchHeightGridView extends EaseExpandGridView {

    public MatchHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
