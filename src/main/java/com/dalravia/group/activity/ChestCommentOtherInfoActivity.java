/*
 * Edits the patient details of a group's surgery feedback. initData sets the title and loads the
 * current details for the group and the signed-in user into six text fields. save posts the
 * trimmed fields with the form type and closes the screen when the server answers with code 2000.
 * Subclasses change only getType and getTitleRes, so the same layout and requests serve each
 * surgery type.
 */
package com.dalravia.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.StringUtils;
import com.dalravia.group.bean.Commentinfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改患者信息（胸部手术，类型 1）：载入手术反馈中的患者信息，保存后回到反馈页
 */
public class ChestCommentOtherInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once from the host and the shared path prefix; both requests append their own path to
     * it.
     */
    private static final String HOST = "https://www.server.example" + Config.PREFIX;
    private String gid;
    private TextView tv_title;
    private EditText edt_name, edt_sex, edt_time, edt_addr, edt_bednum, edt_disea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_other_info);
        // Read only here, and used by both requests; if the extra is missing, gid stays null.
        gid = getIntent().getStringExtra("current_group_Id");
        initView();
        initEvents();
        initData();
    }

    /** 表单的手术类型：1 胸部 */
    protected String getType() {
        return "1";
    }

    protected int getTitleRes() {
        return R.string.feedback_chest_title;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_sex = (EditText) findViewById(R.id.edt_sex);
        edt_time = (EditText) findViewById(R.id.edt_time);
        edt_addr = (EditText) findViewById(R.id.edt_addr);
        edt_bednum = (EditText) findViewById(R.id.edt_bednum);
        edt_disea = (EditText) findViewById(R.id.edt_disea);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The title is resolved through the overridable getTitleRes, so a subclass's title shows
        // with no other change.
        tv_title.setText(getTitleRes());
        OkGo.post(HOST + "/Comment/commentinfo")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object = JSON.parseObject(s);
                        // Any code other than 2000 shows the server's message and leaves the
                        // fields empty. Only on success is the reply parsed a second time into
                        // Commentinfo.
                        if (object.getIntValue("code") != 2000) {
                            showShortToast(object.getString("msg"));
                            return;
                        }
                        Commentinfo.DataBean.PatientBean patient = JSON.parseObject(s, Commentinfo.class).getData().getPatient();
                        // filtString turns null or the text "null" into an empty string, so a
                        // missing value shows as an empty field rather than the word null.
                        edt_name.setText(StringUtils.filtString(patient.getName()));
                        edt_sex.setText(StringUtils.filtString(patient.getSex()));
                        edt_time.setText(StringUtils.filtString(patient.getShoushutime()));
                        edt_addr.setText(StringUtils.filtString(patient.getDidian()));
                        edt_bednum.setText(StringUtils.filtString(patient.getChuanghao()));
                        edt_disea.setText(StringUtils.filtString(patient.getBingzheng()));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Every failed request is reported as a lost connection, whatever the
                        // cause.
                        noNetWork();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        // Each field is trimmed before sending, so an entry of only spaces goes out as an empty
        // value.
        OkGo.post(HOST + "/Comment/editPatient")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .params("type", getType())
                .params("name", edt_name.getText().toString().trim())
                .params("sex", edt_sex.getText().toString().trim())
                .params("shoushutime", edt_time.getText().toString().trim())
                .params("didian", edt_addr.getText().toString().trim())
                .params("chuanghao", edt_bednum.getText().toString().trim())
                .params("bingzheng", edt_disea.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        // onBefore and onAfter bracket the request, so the dialog shows before
                        // sending and is dismissed after either success or error.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object = JSON.parseObject(s);
                        if (object.getIntValue("code") == 2000) {
                            showShortToast("保存成功");
                            // Finishing only on code 2000 keeps the form and its edits open after
                            // the server refuses them, so the user can retry.
                            finish();
                        } else {
                            showShortToast(object.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showShortToast("保存失败");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        dismissProgressDialog();
                    }
                });
    }
}
