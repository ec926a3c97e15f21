/*
 * Shows a two-button alert as soon as it is constructed. The left text becomes the negative button
 * and the right text the positive one, and each button forwards to the matching callback of the
 * given listener.
 */
package com.dalravia.common.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dalravia.common.tools.interfaces.OnCustomClickLister;

/**
 * 提示对话框：构造即显示，左右两个按钮回调 OnCustomClickLister
 */
public class CustomDialog {
    private final AlertDialog mDialog;

    public CustomDialog(Context context, String title, String msg, String left, String right,
                        final OnCustomClickLister lister) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lister.onLeftClick();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lister.onRightClick();
                    }
                })
                .create();
        // The dialog is shown here, so constructing the object is all a caller needs to do.
        mDialog.show();
    }
}
