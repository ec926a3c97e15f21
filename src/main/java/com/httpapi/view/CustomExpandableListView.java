/*
 * Measures an expandable list at the full height of its rows, so all rows show inside a scrolling
 * parent.
 */
package com.httpapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 显示全部行的 ExpandableListView（放在滚动视图中）
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped: MAX_VALUE >> 2 fits the MeasureSpec size bits, and
        // AT_MOST lets the list take every row's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
