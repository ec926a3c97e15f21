package com.dalravia.common.tools.interfaces;

/**
 * The two buttons of a CustomDialog.
 */
public interface OnCustomClickLister {
    void onLeftClick();

    void onRightClick();
}
