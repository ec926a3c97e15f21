/*
 * Plain base activity offering one progress dialog, built on first use, reused across show calls
 * and dismissed only while it is visible.
 */
package com.dalravia.easemod.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * 群聊相关界面的基类：只有进度框
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
