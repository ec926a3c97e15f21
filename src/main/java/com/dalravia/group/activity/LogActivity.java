/*
 * Shows a group's log as a plain text list. The adapter is bound to an empty list first, so the
 * empty view shows until the reply arrives. A reply with code 2000 replaces the list contents and
 * redraws it, any other code shows the server's message, and a failed request shows the
 * lost-connection toast.
 */
package com.dalravia.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 群日志：本群每次操作记下的一行，按发生的先后
 */
public class LogActivity extends BaseActivity {
    private String gid;
    private ListView lv_log;
    /**
     * The adapter holds this same list object, so its contents are changed in place.
     */
    private ArrayList<String> mLogs = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // This screen reads the group id from the "gid" extra, not the "current_group_Id" extra
        // the other group screens use.
        gid = getIntent().getStringExtra("gid");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        lv_log = (ListView) findViewById(R.id.lv_log);
        // The list shows this view whenever the adapter has no rows, including after a failed
        // load.
        lv_log.setEmptyView(findViewById(R.id.tv_log_empty));
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLogs);
        lv_log.setAdapter(mAdapter);
        OkGo.post("http://www.server.example" + Config.PREFIX + "/Group/getLog")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object = JSON.parseObject(s);
                        if (object.getIntValue("code") == 2000) {
                            mLogs.clear();
                            // Each array element is converted to a String, and the rows keep the
                            // order the server sends.
                            mLogs.addAll(object.getJSONArray("data").toJavaList(String.class));
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showShortToast(object.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        noNetWork();
                    }
                });
    }
}
