/*
 * Group screen that shows the group's name and links to the group's other screens. On every resume
 * it asks the server for the group's current step, and it passes that step, with the group id, to
 * each screen it opens. When the details screen returns RESULT_OK, this screen finishes with
 * result code 110 for its caller.
 */
package com.dalravia.easemod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.group.activity.CreateOrderInfoStep2Activity;
import com.dalravia.group.activity.MajorInformationActivity;
import com.dalravia.group.activity.OrderInfoActivity;
import com.dalravia.group.activity.OrderInfoCreateActivity;
import com.dalravia.group.activity.SurgeryRebackActivity_1;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 群聊界面：群名与进入本群各界面的入口。消息收发属于即时通讯服务，此处不重建。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_DETAILS = 1;
    /**
     * Both extras are read once in onCreate; if either is absent, it stays null.
     */
    private String current_group_Id;
    private String current_group_Name;
    private TextView tv_title;
    /** 群的进度，进入订单界面时作为 "step" 传入 */
    private int mStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        current_group_Name = getIntent().getStringExtra("current_group_Name");
        // The order matters: initData sets the title on the view that initView looks up.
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
        findViewById(R.id.tv_chat_details).setOnClickListener(this);
        findViewById(R.id.tv_chat_feedback).setOnClickListener(this);
        findViewById(R.id.tv_chat_order).setOnClickListener(this);
        findViewById(R.id.tv_chat_logistics).setOnClickListener(this);
        findViewById(R.id.tv_chat_tree).setOnClickListener(this);
        findViewById(R.id.tv_chat_status).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText(current_group_Name);
    }

    /** 每次回到本界面都重新读群的进度（订单等界面会改变它） */
    @Override
    protected void onResume() {
        super.onResume();
        // This fetch also runs on the first resume, so a screen opened before the reply arrives
        // receives step 0.
        OkGo.post("http://www.market.example" + Config.PREFIX + "/Group/getGroupStep")
                .params("gid", current_group_Id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jo = new JSONObject(s);
                            // Only code 2000 updates mStep. Any other code shows the server's
                            // message and keeps the previous step.
                            if (2000 == jo.getInt("code")) {
                                mStep = jo.getJSONObject("data").getInt("step");
                            } else {
                                showShortToast(jo.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and mStep keeps its previous
                            // value.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.tv_chat_details:
                Intent intent = new Intent(this, GroupDetailsActivity.class);
                intent.putExtra("current_group_Id", current_group_Id);
                // Only the details screen gets its own request code, which lets onActivityResult
                // tell its result apart from the others, which use 0.
                startActivityForResult(intent, REQUEST_DETAILS);
                break;
            case R.id.tv_chat_feedback:
                open(SurgeryRebackActivity_1.class);
                break;
            case R.id.tv_chat_order:
                open(CreateOrderInfoStep2Activity.class);
                break;
            case R.id.tv_chat_logistics:
                open(OrderInfoActivity.class);
                break;
            case R.id.tv_chat_tree:
                open(OrderInfoCreateActivity.class);
                break;
            case R.id.tv_chat_status:
                open(MajorInformationActivity.class);
                break;
        }
    }

    /** 进入本群的一个界面（订单界面按 "step" 显示）；其结果不必处理，回来时 onResume 重读进度 */
    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("current_group_Id", current_group_Id);
        // This is the value from the last completed fetch, not one read at the moment of opening.
        intent.putExtra("step", mStep);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 退出了群：110 让群组列表重新加载
        if (REQUEST_DETAILS == requestCode && RESULT_OK == resultCode) {
            // Any other result from the details screen, such as a cancel, leaves this screen open.
            setResult(110);
            finish();
        }
    }
}
