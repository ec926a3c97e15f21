package com.dalravia.easemod.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;

/**
 * 群聊界面：群名与进入本群各界面的入口。消息收发属于即时通讯服务，此处不重建。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String current_group_Id;
    private String current_group_Name;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        current_group_Name = getIntent().getStringExtra("current_group_Name");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(current_group_Name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
        }
    }
}
