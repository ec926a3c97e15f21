/*
 * Base for screens that receive network callbacks as a BaseDao.Screen. Subclasses supply the three
 * init steps. Success replies are ignored unless a subclass overrides onSuccess, errors are logged
 * with the request id, and a lost connection shows a short toast. One progress dialog is built on
 * first use and reused.
 */
package com.dalravia.common.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.httpapi.dao.BaseDao;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 界面基类：初始化步骤、网络回调、提示与进度框
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseDao.Screen {
    private ProgressDialog mProgressDialog;

    protected abstract void initView();

    protected abstract void initEvents();

    protected abstract void initData();

    @Override
    public void onSuccess(int id, Call call, Response response) {
    }

    @Override
    public void onError(int id, Call call, Response response, String msg) {
        Log.e("ard", id + " 请求错误：" + msg);
    }

    @Override
    public void noNetWork() {
        showShortToast("网络连接失败");
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Built once on first use; later calls show the same dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Checking first lets this be called even when no dialog was ever built or shown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
