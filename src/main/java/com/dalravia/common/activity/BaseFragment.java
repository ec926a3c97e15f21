/*
 * Fragment counterpart of the common screen base, with the same init steps and network callbacks.
 * Every UI call goes through the host activity, so toasts and the progress dialog are skipped
 * while the fragment is detached.
 */
package com.dalravia.common.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.httpapi.dao.BaseDao;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 碎片基类：初始化步骤、网络回调、提示与进度框
 */
public abstract class BaseFragment extends Fragment implements BaseDao.Screen {
    private ProgressDialog mProgressDialog;

    protected abstract void initView(View v);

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
        // getActivity() is null while the fragment is not attached, and the toast is dropped then.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog() {
        // With no host activity there is nothing to build the dialog on, so nothing shows. A later
        // dismiss then finds either no dialog or a hidden one.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
