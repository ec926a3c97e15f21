/*
 * First step of creating a group: the user picks a seller, then a province/city, an area and a
 * hospital, and then moves on to SelectDoctorActivity. initData asks MarketDao for members, using
 * the manager call for managers and the seller call otherwise. onSuccess puts the manager into the
 * adviser grid and the sellers into the seller grid, preselecting the first seller for
 * non-managers. The location pickers form a chain: each opens SelectAddressActivity with the id
 * chosen one level up, and clean wipes every level below a new choice. A "finish" string posted on
 * EventBus closes the screen; it is registered in onCreate and unregistered in onDestroy.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.httpapi.bean.GetCreatGroupMember;
import com.httpapi.dao.MarketDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.group.adapter.GroupCreateStepDrAdapter;
import com.dalravia.group.bean.GroupPersonBean;
import com.dalravia.group.view.MatchHeightGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCreateStep1DrActivity extends BaseActivity implements View.OnClickListener {


    private View mBack;
    private View mNextStep;
    private TextView tv_shengshi;
    private TextView tv_quyu;
    private TextView tv_yiyuan;
    private MatchHeightGridView mRvAdviser;
    private MatchHeightGridView mRvDirector;
    private GroupCreateStepDrAdapter mAdviserAdapter;
    private List<GroupPersonBean> mListAdviser;
    private List<GroupPersonBean> mListSeller;


    /**
     * Display names for the three location levels; the matching id fields below mark a level as
     * chosen only when non-empty.
     */
    private String mShengshi;
    private String mQuyu;
    private String mYiyuan;

    private String idShengshi;
    private String idQuyu;
    private String idYiyuan;
    private MarketDao marketDao;
    /**
     * Copied from the seller adapter only when the province field is tapped; the next-step check
     * uses this copy.
     */
    private String mXiaoShouId;
    private GroupCreateStepDrAdapter mSellerAdapter;
    /**
     * The manager's id from the member reply; it is the first entry in getAdvisers.
     */
    private String idAdviser;

    @Override
    public void onSuccess(int id, Call call, Response response) {
        super.onSuccess(id, call, response);

        GetCreatGroupMember.DataBean.ManagerBean managerBean = marketDao.getmGetCreatGroupMember().getData().getManager();
        idAdviser = managerBean.getId();
        // Appends to the lists rather than replacing them, then hands both lists to their
        // adapters.
        mListAdviser.add(new GroupPersonBean(managerBean.getId(), managerBean.getName(),0,managerBean.getImg()));

        List<GetCreatGroupMember.DataBean.SellerBean> seller = marketDao.getmGetCreatGroupMember().getData().getSeller();
        int sellerSize = seller.size();
        for (int i = 0; i < sellerSize; i++) {
            GetCreatGroupMember.DataBean.SellerBean sellerBean = seller.get(i);
            mListSeller.add(new GroupPersonBean(sellerBean.getId(), sellerBean.getName(),0,sellerBean.getImg()));
        }

        mAdviserAdapter.setData(mListAdviser);
        mSellerAdapter.setData(mListSeller);


        // A non-manager cannot change the seller (see SellerItemClickListener), so the first one
        // is selected for them.
        if (1 != SharedPrefUtil.getUserIsManager() && mListSeller.size() > 0) {
            mSellerAdapter.setItemSelected(0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_s1_dr);
        initView();
        initEvents();
        // Registers after the views exist, because the subscriber calls finish.
        initData();
        // 注册总线事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.mBack);
        mNextStep = findViewById(R.id.mNextStep);
        tv_shengshi = (TextView) findViewById(R.id.tv_shengshi);
        tv_quyu = (TextView) findViewById(R.id.tv_quyu);
        tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);



        mRvAdviser = (MatchHeightGridView) findViewById(R.id.mRvAdviser);
        mRvDirector = (MatchHeightGridView) findViewById(R.id.mRvDirector);

        mListAdviser = new ArrayList<>();
        mListSeller = new ArrayList<>();
        mAdviserAdapter = new GroupCreateStepDrAdapter(this, mListAdviser, 1);
        mSellerAdapter = new GroupCreateStepDrAdapter(this, mListSeller, 3);

        mRvAdviser.setAdapter(mAdviserAdapter);
        mRvDirector.setAdapter(mSellerAdapter);

        marketDao = new MarketDao(this, this);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        tv_shengshi.setOnClickListener(this);
        tv_quyu.setOnClickListener(this);
        tv_yiyuan.setOnClickListener(this);
        // Only the seller grid reacts to taps; the adviser grid is display only.
        mRvDirector.setOnItemClickListener(new SellerItemClickListener());
    }

    @Override
    protected void initData() {

        if (1 == SharedPrefUtil.getUserIsManager()) {
            marketDao.getCreatGroupMember(SharedPrefUtil.getUserID());
        } else {
            marketDao.getSalerMember(SharedPrefUtil.getUserID());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack: {
                finish();
            }
            break;
            case R.id.tv_shengshi:
                // Empty when no seller is selected, so the province picker stays blocked until one
                // is chosen.
                mXiaoShouId = mSellerAdapter.getmXiaoShouId();
                if (TextUtils.isEmpty(mXiaoShouId)) {
                    showShortToast("请选择销售");
                } else {
                    startActiForResult(SelectAddressActivity.class, 11011, mXiaoShouId);
                }
                break;
            case R.id.tv_quyu:
                // Each lower picker needs the id of the level above: area needs a province,
                // hospital needs an area.
                if (TextUtils.isEmpty(idShengshi)) {
                    showShortToast("请选择省市");
                } else {
                    startActiForResult(SelectAddressActivity.class, 11012, idShengshi);
                }
                break;

            case R.id.tv_yiyuan:
                if (TextUtils.isEmpty(idQuyu)) {
                    showShortToast("请选择区域");
                } else {
                    startActiForResult(SelectAddressActivity.class, 11013, idQuyu);
                }
                break;
            case R.id.mNextStep:

                // Checks run top-down, so the toast names the first missing choice.
                if (TextUtils.isEmpty(mXiaoShouId)) {
                    showShortToast("请选择销售");
                } else if (TextUtils.isEmpty(idShengshi)) {
                    showShortToast("请选择省市");
                } else if (TextUtils.isEmpty(idQuyu)) {
                    showShortToast("请选择区域");
                } else if (TextUtils.isEmpty(idYiyuan)) {
                    showShortToast("请选择医院");
                } else {
                    Intent i = new Intent(this, SelectDoctorActivity.class);
                    // Passes the adviser text, the hospital id as "code" and its name as "msg".
                    i.putExtra("adviser",getAdvisers());
                    i.putExtra("code",idYiyuan);
                    i.putExtra("msg",mYiyuan);
                    startActivity(i);
                }


                break;
        }
    }

    /**
     * The parameter named resultCode serves as the request code and as the "resultCode" extra;
     * "phone" carries the selected seller id.
     */
    private void startActiForResult(Class cls,int resultCode, String code) {
        Intent i = new Intent(this, cls);
        i.putExtra("resultCode",resultCode);
        i.putExtra("code",code);
        i.putExtra("phone",mXiaoShouId);
        startActivityForResult(i, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections come back without data
        if (data == null || data.getExtras() == null) {
            return;
        }
        // Every picker returns its label in "msg" and its key in "id".
        Bundle extras = data.getExtras();
        String select = extras.getString("msg");
        // A result applies only when its result code equals the request code of the same picker.
        if (11011 == requestCode && 11011 == resultCode) {
            mShengshi = select;
            tv_shengshi.setText(mShengshi);
            idShengshi = extras.getString("id");
            // A new province clears the area and the hospital.
            clean(2);
        }

        if (11012 == requestCode && 11012 == resultCode) {
            mQuyu = select;
            tv_quyu.setText(mQuyu);
            idQuyu = extras.getString("id");
            // A new area clears only the hospital.
            clean(1);
        }
        if (11013 == requestCode && 11013 == resultCode) {
            mYiyuan = select;
            tv_yiyuan.setText(mYiyuan);
            idYiyuan = extras.getString("id");
        }

    }

    /**
     * Clears levels from the bottom up: 1 clears the hospital, 2 also clears the area, and 3 also
     * clears the province, resetting both the text and the id each time.
     */
    private void clean(int level) {
        if (level > 0) {
            mYiyuan = "";
            tv_yiyuan.setText(mYiyuan);
            idYiyuan = "";
        }

        if (level > 1) {
            mQuyu = "";
            tv_quyu.setText(mQuyu);
            idQuyu = "";
        }

        if (level > 2) {
            mShengshi = "";
            tv_shengshi.setText(mShengshi);
            idShengshi = "";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 订阅方法，用于接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Every posted string is logged; only "finish" closes this step.
        Log.e("ard", "EventBus发回信息：" + str);
        if ("finish".equals(str)) {
            finish();
        }
    }

    /**
     * Lists the manager id first and then the selected seller id, each quoted, under an "adviser"
     * key.
     */
    private String getAdvisers() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        sb.append("\"adviser\":[");
        sb.append("\"" + idAdviser + "\"");
        sb.append(",");
        sb.append("\"" + mXiaoShouId +"\"");
        sb.append("]");

        sb.append(",");

        Log.e("ard", "adviser 创建群组s1：" + sb.toString());
        return sb.toString();
    }
    /**
     * Only managers can change the seller; a new choice calls clean(3), because the location
     * choices were made for the earlier seller.
     */
    private class SellerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (1 == SharedPrefUtil.getUserIsManager()) {
                mSellerAdapter.setItemSelected(position);
                clean(3);
            }

        }
    }
}
