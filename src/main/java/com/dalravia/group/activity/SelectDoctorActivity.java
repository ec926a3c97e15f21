/*
 * Lets the user pick directors and doctors of one department for a new group, then passes them on
 * as a quoted-id string. onCreate wires the views, adapters and listeners, then reads the hospital
 * code, the hospital name and the adviser text from the Intent. Tapping tv_yiyuan opens
 * SelectAddressActivity to choose a department. Its result sets mKeshi and asks marketDao for that
 * department's people, which onSuccess turns into the two grids. Taps toggle selection through
 * each adapter, and Next step builds the people string in getPersons and starts
 * GroupCreateStep2SickActivity with it and mManager.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.httpapi.bean.GetDoctor;
import com.httpapi.dao.MarketDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.group.adapter.GroupCreateStep1DrAdapter;
import com.dalravia.group.bean.GroupPersonBean;
import com.dalravia.group.view.MatchHeightGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectDoctorActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBack;
	private TextView tv_title;
	private RelativeLayout rl_top;
	private TextView tv_yiyuan;
	private MatchHeightGridView mRvDirector;
	private MatchHeightGridView mRvDoctor;
	private Button mNextStep;
	private String idYiyuan;
	private String mYiyuan;
	private String mAdviser;
	private String mKeshi;
	private MarketDao marketDao;
	/**
	 * Backing lists shared with the adapters built in initView; onSuccess refills them in place
	 * and hands them back through setData.
	 */
	private List<GroupPersonBean> mListDirector;
	private List<GroupPersonBean> mListDoctor;
	private GroupCreateStep1DrAdapter mDirectorAdapter;
	private GroupCreateStep1DrAdapter mDoctorAdapter;
	/**
	 * Id sent as the "manager" extra; only getPersons assigns it.
	 */
	private String mManager;

	@Override
	public void onSuccess(int code, Call call, Response response) {
		// Reads the doctor response held by marketDao. Both lists are emptied first, so picking
		// another department replaces the people instead of adding to them.
		super.onSuccess(code, call, response);
		GetDoctor getDoctor = marketDao.getmGetDoctor();
		mListDirector.clear();
		mListDoctor.clear();
		if (getDoctor.getData() != null) {
			List<GetDoctor.DataBean.DirectorBean> directorList = getDoctor.getData()
					.getDirector();
			int directorCount = directorList.size();
			for (int i = 0; i < directorCount; i++) {
				GetDoctor.DataBean.DirectorBean director = directorList.get(i);
				GroupPersonBean groupPersonBean = new GroupPersonBean(
						director.getId(), director.getName(), 0, director.getImg());
				mListDirector.add(groupPersonBean);
			}
			List<GetDoctor.DataBean.DoctorBean> doctorList = getDoctor.getData()
					.getDoctor();
			int doctorCount = doctorList.size();
			for (int i = 0; i < doctorCount; i++) {
				GetDoctor.DataBean.DoctorBean doctor = doctorList.get(i);
				GroupPersonBean groupPersonBean = new GroupPersonBean(
						doctor.getId(), doctor.getName(), 0, doctor.getImg());
				mListDoctor.add(groupPersonBean);
			}
			// The grids get the refilled lists only inside this branch, after both loops have run.
			mDirectorAdapter.setData(mListDirector);
			mDoctorAdapter.setData(mListDoctor);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_doctor);
		initView();
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.mBack);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		mRvDirector = (MatchHeightGridView) findViewById(R.id.mRvDirector);
		mRvDoctor = (MatchHeightGridView) findViewById(R.id.mRvDoctor);
		mNextStep = (Button) findViewById(R.id.mNextStep);
		// 初始化
		// 数据
		mListDirector = new ArrayList<>();
		mListDoctor = new ArrayList<>();
		// The last argument is the same 2 that getPersons passes to getSelectedItems for
		// directors.
		mDirectorAdapter = new GroupCreateStep1DrAdapter(this, mListDirector, 2);
		// The 3 here matches the argument to getSelectedItems in getPersons.
		mDoctorAdapter = new GroupCreateStep1DrAdapter(this, mListDoctor, 3);
		// adapter
		mRvDirector.setAdapter(mDirectorAdapter);
		mRvDoctor.setAdapter(mDoctorAdapter);
		// marketDao must exist before a department comes back, because onActivityResult calls
		// getDoctor on it.
		marketDao = new MarketDao(this, this);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		rl_top.setOnClickListener(this);
		tv_yiyuan.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
		// Grid taps are forwarded to the adapter by position; the adapter keeps the selection
		// state that getSelectedItems later reads.
		mRvDirector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDirectorAdapter.setItemSelected(position);
			}
		});
		mRvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mDoctorAdapter.setItemSelected(position);
			}
		});
	}

	@Override
	protected void initData() {
		//获取数据
		Intent intent = getIntent();
		if (intent != null) {
			// code is the hospital id passed on when choosing a department, msg is shown as the
			// title, and adviser is the text getPersons puts at the front of its result.
			idYiyuan = intent.getStringExtra("code");
			mYiyuan = intent.getStringExtra("msg");
			tv_title.setText(mYiyuan);
			mAdviser = intent.getStringExtra("adviser");
		}
	}

	/**
	 * Starts the picker with the level number as both the request code and the "resultCode" extra,
	 * plus the parent code. mKeshi is cleared here, so Next step stays blocked until a department
	 * name comes back.
	 */
	private void startActiForResult(Class cls, int resultCode, String code) {
		Intent i = new Intent(this, cls);
		i.putExtra("resultCode", resultCode);
		i.putExtra("code", code);
		startActivityForResult(i, resultCode);
		mKeshi = "";
	}

	// 科室
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The extras' "id" is the department id used to load people, and "msg" is its name, which
		// becomes mKeshi and the label text.
		Bundle extras = data.getExtras();
		String id = extras.getString("id");
		mKeshi = extras.getString("msg");
		tv_yiyuan.setText(mKeshi);
		marketDao.getDoctor(id, SharedPrefUtil.getUserID());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			finish();
			break;
		case R.id.tv_yiyuan:
			startActiForResult(SelectAddressActivity.class,
					11014, idYiyuan);
			break;
		case R.id.mNextStep:
			// Blocks the next step until the picker has returned a non-empty department name.
			if (TextUtils.isEmpty(mKeshi)) {
				showShortToast("请选择科室");
				return;
			}
			Intent i = new Intent(this, GroupCreateStep2SickActivity.class);
			// getPersons must run before mManager is read on the next line, because it is what
			// assigns mManager.
			i.putExtra("people", getPersons());
			i.putExtra("manager", mManager);
			startActivity(i);
			break;
		}
	}

	// 获取选中的人员
	private String getPersons() {
		// Example: with adviser text P, directors 5 and 7 selected and no doctors, the result is
		// P"director":["5","7"],"doctor":[]}.
		StringBuilder sb = new StringBuilder();
		sb.append(mAdviser);
		sb.append("\"director\":[");
		List<GroupPersonBean> directors = mDirectorAdapter.getSelectedItems(2);
		for (int i = 0; i < directors.size(); i++) {
			// Only the selected directors are sent. mManager ends as the last selected director's
			// id and keeps its old value when none is selected.
			mManager = directors.get(i).getId();
			sb.append("\"" + directors.get(i).getId() + "\"");
			sb.append(",");
		}
		// Drops the comma after the last id. With no ids selected, the last char is '[' and
		// nothing is removed.
		if (',' == sb.charAt(sb.length() - 1)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");
		sb.append(",");
		sb.append("\"doctor\":[");
		List<GroupPersonBean> doctors = mDoctorAdapter.getSelectedItems(3);
		for (int i = 0; i < doctors.size(); i++) {
			sb.append("\"" + doctors.get(i).getId() + "\"");
			sb.append(",");
		}
		if (',' == sb.charAt(sb.length() - 1)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]}");
		Log.e("ard", "创建群组s1：" + sb.toString());
		return sb.toString();
	}
}
