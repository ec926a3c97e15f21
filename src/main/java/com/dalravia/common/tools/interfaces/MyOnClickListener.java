package com.dalravia.common.tools.interfaces;

/**
 * Row clicks of a list, by position.
 */
public interface MyOnClickListener {
    void click(int position);

    void longClick(int position);
}
