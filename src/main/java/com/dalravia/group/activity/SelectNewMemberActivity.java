/*
 * Walks the user down region, province, area, hospital and department, each step opening
 * SelectGroupAddressActivity with its level number and the parent's id. onActivityResult matches
 * each reply by level number, stores it as a name and id pair, and clean drops the levels below
 * it. Next step checks that every level is filled, then starts the member list for the final id.
 * When that list returns 2101, this screen closes too.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;

/**
 * Chooses region, province, area, hospital and department in order, each level needing its
 * parent's id, then opens SalerNewMemberListActivity with the lowest id.
 */
public class SelectNewMemberActivity extends BaseActivity implements
		View.OnClickListener {
	private View mBack;
	private View mNextStep;
	private TextView tv_shengshi;
	private TextView tv_quyu;
	private TextView tv_yiyuan;
	private TextView tv_keshi;
	private TextView tv_daqu;
	/**
	 * Display names shown in the matching labels; the id fields below hold the codes passed to the
	 * next level.
	 */
	private String mShengshi;
	private String mQuyu;
	private String mYiyuan;
	private String mKeshi;
	private String mDaqu;

	private String idShengshi;
	private String idQuyu;
	private String idYiyuan;
	private String idKeshi;
	private String idDaqu;
	private String groupId;
	/**
	 * A status of "2" hides the department row and makes the hospital id the final code.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_new_member);
		initView();
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			groupId = intent.getStringExtra("groupId");
			status = intent.getStringExtra("status");
		}
		mBack = findViewById(R.id.mBack);
		mNextStep = findViewById(R.id.mNextStep);
		tv_shengshi = (TextView) findViewById(R.id.tv_shengshi);
		tv_quyu = (TextView) findViewById(R.id.tv_quyu);
		tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_daqu = (TextView) findViewById(R.id.tv_daqu);
		if ("2".equals(status))
			tv_keshi.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mNextStep.setOnClickListener(this);
		tv_shengshi.setOnClickListener(this);
		tv_quyu.setOnClickListener(this);
		tv_yiyuan.setOnClickListener(this);
		tv_daqu.setOnClickListener(this);
		tv_keshi.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			finish();
			break;
		// Region has no parent level, so it is sent with an empty code.
		case R.id.tv_daqu:
			startActiForResult(SelectGroupAddressActivity.class,
					11010, "");
			break;
		case R.id.tv_shengshi:
			// Each lower level checks its parent's id first, since that id is the code its list is
			// loaded for.
			if (TextUtils.isEmpty(idDaqu)) {
				showShortToast("请选择大区");
				return;
			}
			startActiForResult(SelectGroupAddressActivity.class,
					11011, idDaqu);
			break;
		case R.id.tv_quyu:
			if (TextUtils.isEmpty(idShengshi)) {
				showShortToast("请选择省市");
				return;
			}
			startActiForResult(SelectGroupAddressActivity.class,
					11012, idShengshi);
			break;
		case R.id.tv_yiyuan:
			if (TextUtils.isEmpty(idQuyu)) {
				showShortToast("请选择区域");
				return;
			}
			startActiForResult(SelectGroupAddressActivity.class,
					11013, idQuyu);
			break;
		case R.id.tv_keshi:
			if (TextUtils.isEmpty(idYiyuan)) {
				showShortToast("请选择医院");
				return;
			}
			startActiForResult(SelectGroupAddressActivity.class,
					11014, idYiyuan);
			break;
		case R.id.mNextStep:
			// Region is checked by its name and the other levels by their ids; onActivityResult
			// sets each name and id together.
			if (TextUtils.isEmpty(mDaqu)) {
				showShortToast("请选择大区");
				return;
			}
			if (TextUtils.isEmpty(idShengshi)) {
				showShortToast("请选择省市");
				return;
			}
			if (TextUtils.isEmpty(idQuyu)) {
				showShortToast("请选择区域");
				return;
			}
			if (TextUtils.isEmpty(idYiyuan)) {
				showShortToast("请选择医院");
				return;
			}
			if ("2".equals(status)) {
				// With status "2" there is no department level, so the hospital id is sent as the
				// code.
				idKeshi = idYiyuan;
			} else {
				if (TextUtils.isEmpty(idKeshi)) {
					showShortToast("请选择科室");
					return;
				}
			}
			Intent i = new Intent(this, SalerNewMemberListActivity.class);
			i.putExtra("groupId", groupId);
			i.putExtra("code", idKeshi);
			i.putExtra("status", status);
			// 2101 is matched in onActivityResult, which closes this screen when the list reports
			// the same code.
			startActivityForResult(i, 2101);
			break;
		}
	}

	private void startActiForResult(Class cls, int resultCode, String code) {
		Intent i = new Intent(this, cls);
		i.putExtra("resultCode", resultCode);
		i.putExtra("code", code);
		startActivityForResult(i, resultCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectGroupAddressActivity always sets data through back(); the member list's 2101 sets none.
		Bundle extras = data == null ? new Bundle() : data.getExtras();
		String select = extras.getString("msg");
		// Both codes must match because SelectGroupAddressActivity returns its level number as the
		// result code.
		if (11010 == requestCode
				&& 11010 == resultCode) {
			mDaqu = select;
			tv_daqu.setText(mDaqu);
			idDaqu = extras.getString("id");
			// A region change clears every lower level: clean(4) empties department, hospital,
			// area and province, while a hospital change reaches only clean(1), the department.
			clean(4);
		}
		if (11011 == requestCode
				&& 11011 == resultCode) {
			mShengshi = select;
			tv_shengshi.setText(mShengshi);
			idShengshi = extras.getString("id");
			clean(3);
		}
		if (11012 == requestCode
				&& 11012 == resultCode) {
			mQuyu = select;
			tv_quyu.setText(mQuyu);
			idQuyu = extras.getString("id");
			clean(2);
		}
		if (11013 == requestCode
				&& 11013 == resultCode) {
			mYiyuan = select;
			tv_yiyuan.setText(mYiyuan);
			idYiyuan = extras.getString("id");
			clean(1);
		}
		if (11014 == requestCode
				&& 11014 == resultCode) {
			mKeshi = select;
			tv_keshi.setText(mKeshi);
			idKeshi = extras.getString("id");
		}
		if (2101 == requestCode
				&& 2101 == resultCode) {
			finish();
		}

	}

	/**
	 * 当更改其中一个 item 时，其下面的全清空
	 * 
	 * @param pos
	 *            层级
	 */
	private void clean(int pos) {
		// Levels are numbered upward from department at 1, so each higher pos clears one more
		// level; clean(0) clears nothing.
		if (pos > 0) {
			mKeshi = "";
			tv_keshi.setText(mKeshi);
			idKeshi = "";
		}
		if (pos > 1) {
			mYiyuan = "";
			tv_yiyuan.setText(mYiyuan);
			idYiyuan = "";
		}
		if (pos > 2) {
			mQuyu = "";
			tv_quyu.setText(mQuyu);
			idQuyu = "";
		}
		if (pos > 3) {
			mShengshi = "";
			tv_shengshi.setText(mShengshi);
			idShengshi = "";
		}
	}
}
