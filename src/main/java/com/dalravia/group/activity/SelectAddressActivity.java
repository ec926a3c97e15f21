/*
 * Shows a one-column list of choices of a single kind, chosen by the integer resultCode extra:
 * provinces, cities, hospitals or departments, each fetched through MarketDao with the code and
 * phone extras. Loaded entries arrive in onSuccess, which turns them into SelectAddress items in
 * mData, the list the adapter displays. Tapping an item, the back arrow and the back key all go
 * through back, which returns the chosen name and id under the same resultCode the activity was
 * started with.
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

import com.httpapi.bean.GetCityBySaler;
import com.httpapi.bean.GetDepartment;
import com.httpapi.bean.GetHospital;
import com.httpapi.bean.GetProvinceBySaler;
import com.httpapi.dao.MarketDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.group.adapter.SelectAddressAdapter;
import com.dalravia.group.adapter.ShuhouImageAdapter;
import com.dalravia.group.bean.SelectAddress;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBack;
    private TextView tv_title;
    private RecyclerView rv_address;
    /**
     * Shared with selectAddressAdapter, which is built over this list; onSuccess appends to it and
     * hands it over again.
     */
    private List<SelectAddress> mData;
    private SelectAddressAdapter selectAddressAdapter;
    private int resultCode;
    private String code;
    private String phone;
    private String selectStr;
    private MarketDao marketDao;
    private TextView tv_select;
    private TextView tv_address;
    private String id;

    /**
     * Responses from marketDao come back here with a tag, and each handled tag reads its own
     * getter: 16 provinces, 17 cities, 33 hospitals, 34 departments. Provinces and cities use
     * their code as the item key, hospitals and departments their id. Other tags are ignored, and
     * items are appended rather than replacing earlier ones.
     */
    @Override
    public void onSuccess(int tag, Call call, Response response) {
        super.onSuccess(tag, call, response);
        switch (tag){
            case 16:
                List<GetProvinceBySaler.DataBean> provinces = marketDao.getGetProvinceBySaler().getData();
                int provinceCount = provinces.size();
                for (int i = 0; i < provinceCount; i++) {
                    SelectAddress selectAddress = new SelectAddress(provinces.get(i).getCode(),provinces.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 17:
                List<GetCityBySaler.DataBean> cities = marketDao.getGetCityBySaler().getData();
                int cityCount = cities.size();
                for (int i = 0; i < cityCount; i++) {
                    SelectAddress selectAddress = new SelectAddress(cities.get(i).getCode(),cities.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 33:
                List<GetHospital.DataBean> hospitals = marketDao.getmGetHospital().getData();
                int hospitalCount = hospitals.size();
                for (int i = 0; i < hospitalCount; i++) {
                    SelectAddress selectAddress = new SelectAddress(hospitals.get(i).getId(),hospitals.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 34:
                List<GetDepartment.DataBean> departments = marketDao.getmGetDepartment().getData();
                int departmentCount = departments.size();
                for (int i = 0; i < departmentCount; i++) {
                    SelectAddress selectAddress = new SelectAddress(departments.get(i).getId(),departments.get(i).getName());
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
        // marketDao is created here because initData, which runs after initView, sends its request
        // through it.
        marketDao = new MarketDao(this,this);
        mBack = (ImageView) findViewById(R.id.mBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mData = new ArrayList<>();
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        selectAddressAdapter = new SelectAddressAdapter(mData,this);
        // A grid with one column lays items out as a single vertical list.
        GridLayoutManager manager = new GridLayoutManager(this,1);
        rv_address.setAdapter(selectAddressAdapter);
        rv_address.setLayoutManager(manager);
    }

    @Override
    protected void initEvents() {
        rv_address.setOnClickListener(this);
        mBack.setOnClickListener(this);
        selectAddressAdapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the tapped item's name and key and shows the name in tv_select, then
                // returns at once; back reads the name again from tv_select.
                selectStr = mData.get(position).getMsg();
                id = mData.get(position).getCode();
                tv_select.setText(selectStr);
                back();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // Without an intent or without this extra, resultCode stays 0, no case matches, no
            // request is sent and the list stays empty.
            resultCode = intent.getIntExtra("resultCode",0);
            code = intent.getStringExtra("code");
            phone = intent.getStringExtra("phone");
        } 
        switch (resultCode){
            case 11011:
                tv_title.setText("选择省市");
                tv_address.setText("已选择地区");
                marketDao.getProvinceBySaler(code);
                break;
            case 11012:
                tv_title.setText("选择区域");
                tv_address.setText("已选择地区");
                // Cities take phone then code, while departments take code then phone; the
                // argument order differs between these two calls.
                marketDao.getCityBySaler(phone,code);
                break;
            case 11013:
                tv_title.setText("选择医院");
                tv_address.setText("已选择地区");
                marketDao.getHospital(code);
                break;
            case 11014:
                tv_title.setText("选择科室");
                tv_address.setText("已选择科室");
                marketDao.getDepartment(code,phone);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mBack:
                back();
                break;
        }
    }

    /**
     * Builds the result from tv_select's trimmed text and the last tapped id. If nothing was
     * tapped, msg is whatever tv_select already shows and id is null. The result code repeats the
     * request's resultCode, so the caller can tell which kind of list answered.
     */
    private void back(){
        selectStr = tv_select.getText().toString().trim();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("msg",selectStr);
        bundle.putString("id",id);
        intent.putExtras(bundle);
        setResult(resultCode,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through back means a result is set even when the user leaves
        // without picking anything.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
