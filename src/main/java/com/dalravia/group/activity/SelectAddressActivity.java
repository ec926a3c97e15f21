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

    @Override
    public void onSuccess(int code, Call call, Response response) {
        super.onSuccess(code, call, response);
        switch (code){
            case 16:
                List<GetProvinceBySaler.DataBean> data = marketDao.getGetProvinceBySaler().getData();
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    SelectAddress selectAddress = new SelectAddress(data.get(i).getCode(),data.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 17:
                List<GetCityBySaler.DataBean> dat = marketDao.getGetCityBySaler().getData();
                int siz = dat.size();
                for (int i = 0; i < siz; i++) {
                    SelectAddress selectAddress = new SelectAddress(dat.get(i).getCode(),dat.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 33:
                List<GetHospital.DataBean> da = marketDao.getmGetHospital().getData();
                int si = da.size();
                for (int i = 0; i < si; i++) {
                    SelectAddress selectAddress = new SelectAddress(da.get(i).getId(),da.get(i).getName());
                    mData.add(selectAddress);
                }
                selectAddressAdapter.setData(mData);
                break;
            case 34:
                List<GetDepartment.DataBean> d = marketDao.getmGetDepartment().getData();
                int s = d.size();
                for (int i = 0; i < s; i++) {
                    SelectAddress selectAddress = new SelectAddress(d.get(i).getId(),d.get(i).getName());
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
        marketDao = new MarketDao(this,this);
        mBack = (ImageView) findViewById(R.id.mBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mData = new ArrayList<>();
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        selectAddressAdapter = new SelectAddressAdapter(mData,this);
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
            resultCode = getIntent().getIntExtra("resultCode",0);
            code = getIntent().getStringExtra("code");
            phone = getIntent().getStringExtra("phone");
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
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }
}
