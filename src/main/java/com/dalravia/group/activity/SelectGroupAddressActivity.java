/*
 * Shows one level of a location or department list, loads it through hmCommonDao and returns the
 * tapped row to the caller. The caller's "resultCode" extra selects the title, the label and the
 * request in initData, and "code" carries the parent id. onSuccess maps each reply, chosen by its
 * tag, into SelectAddress rows in mData, the list the adapter shows. A tapped row's name and code
 * go to tv_select and id. back() then returns them as "msg" and "id" under the same resultCode,
 * which callers also use as their request code.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.httpapi.bean.GetArea;
import com.httpapi.bean.GetCityBySaler;
import com.httpapi.bean.GetCountry;
import com.httpapi.bean.GetDepartment;
import com.httpapi.bean.GetHospital;
import com.httpapi.dao.HMCommonDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.group.adapter.SelectAddressAdapter;
import com.dalravia.group.adapter.ShuhouImageAdapter;
import com.dalravia.group.bean.SelectAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectGroupAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mBack;
	private RecyclerView rv_address;
	private TextView tv_title;
	private TextView tv_select;
	private TextView tv_address;

	private SelectAddressAdapter selectAddressAdapter;
	/**
	 * Rows shown by selectAddressAdapter; the item listener indexes into this same list by
	 * position.
	 */
	private List<SelectAddress> mData;

	private HMCommonDao hmCommonDao;
	/**
	 * Level number from the caller. It picks the request in initData and is handed to setResult,
	 * so the caller can match requestCode against resultCode. It stays 0 when the extra is absent,
	 * and then no request is made.
	 */
	private int resultCode;
	private String code;
	/**
	 * Code of the tapped row. It is null until a row is tapped, so leaving before a tap returns a
	 * null id.
	 */
	private String id;
	private String selectStr;

	@Override
	public void onSuccess(int tag, Call call, Response response) {
		super.onSuccess(tag, call, response);
		// The tag tells which request answered. Rows are appended to mData without clearing, so a
		// repeated request duplicates entries.
		switch (tag) {
		// Areas, cities and countries use getCode as the row code, while hospitals and departments
		// below use getId.
		case 31:
			List<GetArea.DataBean> areas = hmCommonDao.getmGetArea().getData();
			int areaCount = areas.size();
			for (int i = 0; i < areaCount; i++) {
				SelectAddress selectAddress = new SelectAddress(areas.get(i)
						.getCode(), areas.get(i).getName());
				mData.add(selectAddress);
			}
			selectAddressAdapter.setData(mData);
			break;
		case 17:
			List<GetCityBySaler.DataBean> cities = hmCommonDao.getGetCityBySaler()
					.getData();
			int cityCount = cities.size();
			for (int i = 0; i < cityCount; i++) {
				SelectAddress selectAddress = new SelectAddress(cities.get(i)
						.getCode(), cities.get(i).getName());
				mData.add(selectAddress);
			}
			selectAddressAdapter.setData(mData);
			break;
		case 32:
			List<GetCountry.DataBean> countries = hmCommonDao.getmGetCountry().getData();
			int countryCount = countries.size();
			for (int i = 0; i < countryCount; i++) {
				SelectAddress selectAddress = new SelectAddress(countries.get(i)
						.getCode(), countries.get(i).getName());
				mData.add(selectAddress);
			}
			selectAddressAdapter.setData(mData);
			break;
		case 33:
			List<GetHospital.DataBean> hospitals = hmCommonDao.getmGetHospital()
					.getData();
			int hospitalCount = hospitals.size();
			for (int i = 0; i < hospitalCount; i++) {
				SelectAddress selectAddress = new SelectAddress(hospitals.get(i)
						.getId(), hospitals.get(i).getName());
				mData.add(selectAddress);
			}
			selectAddressAdapter.setData(mData);
			break;
		case 34:
			List<GetDepartment.DataBean> departments = hmCommonDao.getmGetDepartment()
					.getData();
			int departmentCount = departments.size();
			for (int i = 0; i < departmentCount; i++) {
				SelectAddress selectAddress = new SelectAddress(departments.get(i)
						.getId(), departments.get(i).getName());
				mData.add(selectAddress);
			}
			selectAddressAdapter.setData(mData);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		initView();
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		hmCommonDao = new HMCommonDao(this, this);
		mBack = (ImageView) findViewById(R.id.mBack);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_select = (TextView) findViewById(R.id.tv_select);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// 初始化
		mData = new ArrayList<>();
		rv_address = (RecyclerView) findViewById(R.id.rv_address);
		selectAddressAdapter = new SelectAddressAdapter(mData, this);
		// A single column, so the grid lays the rows out as a plain list.
		GridLayoutManager manager = new GridLayoutManager(this, 1);
		rv_address.setAdapter(selectAddressAdapter);
		rv_address.setLayoutManager(manager);
	}

	@Override
	protected void initEvents() {
		rv_address.setOnClickListener(this);
		mBack.setOnClickListener(this);
		selectAddressAdapter
				.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// A row tap stores the name and code and returns at once, so one tap ends
						// the screen.
						selectStr = mData.get(position).getMsg();
						id = mData.get(position).getCode();
						tv_select.setText(selectStr);
						back();
					}
				});
	}

	@Override
	protected void initData() {
		//获取数据
		Intent intent = getIntent();
		if (intent != null) {
			resultCode = intent.getIntExtra("resultCode", 0);
			code = intent.getStringExtra("code");
		}
		switch (resultCode) {
		case 11010:
			tv_title.setText("选择大区");
			tv_address.setText("已选择地区");
			hmCommonDao.getArea(2, SharedPrefUtil.getUserID());
			break;
		// Provinces and areas both come from getCountry and differ only in the parent code passed
		// in.
		case 11011:
			tv_title.setText("选择省市");
			tv_address.setText("已选择地区");
			hmCommonDao.getCountry(2, SharedPrefUtil.getUserID(), code);
			break;
		case 11012:
			tv_title.setText("选择区域");
			tv_address.setText("已选择地区");
			hmCommonDao.getCountry(2, SharedPrefUtil.getUserID(), code);
			break;
		case 11013:
			tv_title.setText("选择医院");
			tv_address.setText("已选择地区");
			hmCommonDao.getHospital(2, SharedPrefUtil.getUserID(), code);
			break;
		case 11014:
			tv_title.setText("选择科室");
			tv_address.setText("已选择科室");
			hmCommonDao.getDepartment(2, SharedPrefUtil.getUserID(), code);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBack:
			back();
			break;
		}
	}

	private void back(){
		// The name is read back from tv_select, so whatever the label shows at exit is what gets
		// returned.
		selectStr = tv_select.getText().toString().trim();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("msg", selectStr);
		bundle.putString("id", id);
		intent.putExtras(bundle);
		// The result code is the level number rather than RESULT_OK; SelectNewMemberActivity
		// requires it to equal the request code.
		setResult(resultCode, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through back() and is consumed, so both the back button and the
		// back key set a result before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
