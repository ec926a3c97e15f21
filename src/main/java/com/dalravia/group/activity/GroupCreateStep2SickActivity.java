/*
 * Runs the second step of group creation: it collects patient details (name, bed number, patient
 * ID, age, sex, type) and posts them to the server's createGroup endpoint. The post also carries
 * the "people" and "manager" values from the launching Intent. On a success code it sets a result,
 * finishes, broadcasts "finish" on EventBus, joins the returned chat group on a background thread
 * and opens ChatActivity for it. Cancelling instead restarts MainActivity in a cleared task. A
 * progress dialog is shown for the length of the network request.
 */
package com.dalravia.group.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.httpapi.config.HttpConfig;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.MyLastInputEditText;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.easemod.ui.ChatActivity;
import com.dalravia.main.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateStep2SickActivity extends BaseActivity implements
		View.OnClickListener {
	private View mBack;
	private Button mStart;
	private Button mCancel;
	private MyLastInputEditText mEtSickName;
	private MyLastInputEditText mEtSickNumber;
	private MyLastInputEditText mEtSickID;
	private EditText mEtSickAge;
	private RadioGroup mRadioGroupSex;
	private RadioGroup mRadioGroupType;
	/**
	 * Read once in onCreate from the Intent extras and sent unchanged with the request; either is
	 * null if the extra was absent.
	 */
	private String people;
	private String manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_create_s2_sick);
		// Extras must be read before any click can reach submitData, which puts them into the
		// request.
		people = getIntent().getStringExtra("people");
		manager = getIntent().getStringExtra("manager");
		// initView must run before initEvents, because the listeners are attached to the views it
		// finds.
		initView();
		initEvents();
	}

	@Override
	protected void initView() {
		mBack = findViewById(R.id.mBack);
		mStart = (Button) findViewById(R.id.mStart);
		mCancel = (Button) findViewById(R.id.mCancel);
		mEtSickName = (MyLastInputEditText) findViewById(R.id.mEtSickName);
		mEtSickNumber = (MyLastInputEditText) findViewById(R.id.mEtSickNumber);
		mEtSickID = (MyLastInputEditText) findViewById(R.id.mEtSickID);
		mEtSickAge = (EditText) findViewById(R.id.mEtSickAge);
		mRadioGroupSex = (RadioGroup) findViewById(R.id.sex);
		mRadioGroupType = (RadioGroup) findViewById(R.id.type);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mStart.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}
	/*--------------------- Event Callback ----------------------*/
	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through and does nothing.
		switch (v.getId()) {
			case R.id.mBack:
				finish();
				break;
			case R.id.mStart:
				submit();
				break;
			case R.id.mCancel:
				confirmCancel();
				break;
		}
	}

	/**
	 * 提交信息
	 */
	private void submit() {
	//验证信息完整性

	//姓名
		String sickName = mEtSickName.getText().toString().trim();
		//病床号
		String sickNumber = mEtSickNumber.getText().toString().trim();
		//病患ID
		String sickId = mEtSickID.getText().toString().trim();
		//年龄
		String sickAge = mEtSickAge.getText().toString().trim();
		// Age is optional, so an empty field skips the check. The length test runs first and
		// short-circuits, so only up to three characters are parsed: "1000" fails on length, "200"
		// parses above 150 and fails, and "0" fails the lower bound.
		if(!TextUtils.isEmpty(sickAge) && (sickAge.length() > 3 || Integer.valueOf(sickAge) > 150
				|| Integer.valueOf(sickAge) < 1)) {
			Toast.makeText(this, "请输入正确的年龄（1～150）", Toast.LENGTH_SHORT).show();
			return;
		}
		//验证完毕
		if(!TextUtils.isEmpty(sickName) || !TextUtils.isEmpty(sickNumber)
				|| !TextUtils.isEmpty(sickId)){
			//提交信息
			submitData(sickName, sickNumber, sickId, sickAge,
					mRadioGroupSex.getCheckedRadioButtonId(),
					mRadioGroupType.getCheckedRadioButtonId());
		}else{
			// Reached only when name, bed number and patient ID are all empty; any one of them
			// filled is enough to submit.
			Toast.makeText(this, "请完成信息", Toast.LENGTH_SHORT).show();
		}
	}

	/** 	确认取消创建 */
	private void confirmCancel() {
		//创建弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定取消创建吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.setClass(GroupCreateStep2SickActivity.this, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK drops the whole back stack, so MainActivity
				// becomes the only activity left.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only logs the button index; the dialog dismisses itself.
				Log.e("ard", "" + which);
			}
		});
		builder.create().show();

	}

	/**
	 * 提交信息
	 *
	 * @param sickName
	 * @param sickNumber
	 * @param sickId
	 * @param sickAge
	 * @param checkedSexId
	 * @param checkedTypeId
	 */
	protected void submitData(String sickName, String sickNumber,
							  String sickId, String sickAge, int checkedSexId,
							  int checkedTypeId) {
		// Defaults to 1, so when no sex button is checked (checked id -1) the value sent is the
		// same as for male.
		int sex = 1;
		switch (checkedSexId) {
			case R.id.male:
				sex = 1;
				break;
			case R.id.female:
				sex = 0;
				break;
		}
		// Maps breast to 1, belly to 2 and both to 3; with nothing checked it falls back to 1.
		int type = 1;
		switch (checkedTypeId) {
			case R.id.breast:
				type = 1;
				break;
			case R.id.belly:
				type = 2;
				break;
			case R.id.belly_breast:
				type = 3;
				break;
		}

		// Starts from the shared base parameters returned by HttpConfig, and the form fields are
		// added on top of them.
		HttpParams params = HttpConfig.getHttpParams();
		PostRequest postRequest = OkGo.post("http://www.server.example" + Config.PREFIX + "/Group/createGroup");

		params.put("manager", manager);
		params.put("patient_name", sickName);
		params.put("bed_no", sickNumber);
		params.put("patient_id", sickId);
		params.put("age", sickAge);
		params.put("sex", sex);
		params.put("type", type);
		params.put("people", people);
		params.put("apptype", "android");
		// Identifies the current user with the id stored in shared preferences.
		params.put("uid", SharedPrefUtil.getUserID());
		postRequest.params(params);
		// OkGo calls onBefore first, then onSuccess or onError, then onAfter, so the progress
		// dialog opened in onBefore is closed on either outcome.
		postRequest.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jo = new JSONObject(s);
                    int code = jo.getInt("code");
                    // Only code 2000 counts as success; any other code shows the server's msg
                    // text.
                    if (2000 == code) {//创建成功
                        // finish() only schedules teardown, so the rest of this block still runs.
                        // If "data" or its fields are missing, the JSONException is caught below
                        // after the result has already been set.
                        setResult(1101);
                        finish();
                        // Posts a plain "finish" string so any EventBus subscriber listening for
                        // it can react.
                        EventBus.getDefault().post("finish");
                        JSONObject data = jo.getJSONObject("data");
                        final String id = data.getString("id");
                        final String group_name = data.getString("group_name");
                        final String shorturi = data.getString("shorturi");
                        //加入环信监护小组
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // joinGroup is a blocking call that throws HyphenateException, so
                                // it runs off the main thread. A failure is only logged, and
                                // ChatActivity is opened regardless.
                                try {//需异步处理
                                    EMClient.getInstance().groupManager().joinGroup(id);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                    Log.e("ard", "加入群组HyphenateE：" + e);
                                }
                            }
                        }).start();
                        // Hands ChatActivity the group id, name and short URI taken from the
                        // response, with chatType set to 2.
                        Intent intent = new Intent(GroupCreateStep2SickActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("current_group_Id", id);
                        intent.putExtra("current_group_Name", group_name);
                        intent.putExtra("current_group_url", shorturi);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GroupCreateStep2SickActivity.this, "创建群组失败："+jo.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ard", "加入群组JSONException：" + e);
				}
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				// The error message is both logged and shown to the user; onAfter still dismisses
				// the progress dialog.
				super.onError(call, response, e);
				Log.e("ard", "创建群组错误：" + e.getMessage());
				Toast.makeText(GroupCreateStep2SickActivity.this, "创建群组错误："+e.getMessage(), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onBefore(BaseRequest request) {
				super.onBefore(request);
				showProgressDialog();
			}
			@Override
			public void onAfter(String s, Exception e) {
				super.onAfter(s, e);
				dismissProgressDialog();
			}
		});
	}
}
