/*
 * Shows one group's order: patient name, place and time, a row of project images and an expandable
 * list with every group expanded. It also lets the user submit the order, confirm, delete or
 * revoke it. On each onResume two requests go out: a direct OkGo post for the surgery-plan notes,
 * and a MarketOrderDao order-info call. Dao replies arrive in onSuccess keyed by request id; id 4
 * fills the screen from the dao's stored OrderInfo, and the other handled ids close the screen
 * through back. The "step" extra and the manager flag together choose the button labels and which
 * dao action each dialog fires.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.OrderInfo;
import com.httpapi.bean.ShouShuJiHua;
import com.httpapi.dao.MarketOrderDao;
import com.httpapi.view.CustomExpandableListView;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.CustomDialog;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.StringUtils;
import com.dalravia.common.tools.interfaces.OnCustomClickLister;
import com.dalravia.group.adapter.ImageAdapter;
import com.dalravia.group.adapter.OrderInfoExpandableListAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CreateOrderInfoStep2Activity extends BaseActivity implements View.OnClickListener {

    private Button mBtnNextStep;
    private Button mBtnRefuse;
    /**
     * Read from the "current_group_Id" extra; sent with every request and forwarded to
     * SurgeryPlanActivity.
     */
    private String groupId;


    private RecyclerView mRcyvPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;
    /**
     * Image URLs, optionally followed by an "ADD" placeholder; the adapter is given this same
     * list, so it is edited in place and then pushed with setData or notifyDataSetChanged.
     */
    private ArrayList<String> mListPrjImgs;
    /**
     * Defaults to 0 when the extra is absent, which takes the step ≤ 2 branches everywhere.
     */
    private int step;
    private MarketOrderDao mMarketOrderDao;
    private TextView mTvNotes;


    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_address;
    private CustomExpandableListView expandableListView;
    private OrderInfoExpandableListAdapter mOrderInfoExpandableListAdapter;
    /**
     * Shared with the expandable adapter built in initView; refilled in place on each order-info
     * reply.
     */
    private List<OrderInfo.DataBean.ZhijialistBean> mZhijialist;
    /**
     * Routes dao replies by request id; ids not listed here are ignored.
     */
    @Override
    public void onSuccess(int id, Call call, Response response) {
        super.onSuccess(id, call, response);
        switch (id) {
            case 4:
                // Uses the OrderInfo the dao stored for this reply instead of parsing the response
                // here.
                OrderInfo orderInfo = mMarketOrderDao.getmOrderInfo();

                // Cleared first so that repeated resumes do not pile up duplicate images.
                mListPrjImgs.clear();
                List<String> img = orderInfo.getData().getPic().getImgs();
                int size = img.size();
                if (size > 0) {
                    mListPrjImgs.addAll(img);
                }

                // The "ADD" tile is appended only while there are fewer than 9 images: 3 images
                // give 4 tiles with ADD last; 9 or more give none.
                if (size < 9) {
                    mListPrjImgs.add("ADD");
                }
                mAdapterRcyvPrjImgs.setData(mListPrjImgs);

                tv_name.setText("患者姓名："+ StringUtils.filtString(orderInfo.getData().getPatient().getName()));
                tv_address.setText("手术地点："+StringUtils.filtString(orderInfo.getData().getPatient().getDidian()));
                tv_time.setText("手术时间："+StringUtils.filtString(orderInfo.getData().getPatient().getShoushutime()));

                mZhijialist.clear();
                mZhijialist.addAll(orderInfo.getData().getZhijialist());
                mOrderInfoExpandableListAdapter.setData(mZhijialist);
                // Expands each group after the data is set; group taps are consumed in initEvents,
                // so the groups stay open.
                for (int i = 0; i < mOrderInfoExpandableListAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
                break;
            // Each of these ids finishes the screen with its own type code: 5→10, 6→111, 20→222,
            // 21→333.
            case 5:
                back(10);
                break;
            case 6: {
                back(111);
                break;
            }
            case 20: {
                back(222);
                break;
            }

            case 21: {
                back(333);
                break;
            }
        }
    }

    /**
     * Returns result code 1101 with the given type in the "type" extra; the back arrow uses type
     * 0.
     */
    private void back(int type) {
        Intent i = new Intent();
        i.putExtra("type",type);
        setResult(1101,i);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_createorderinfo);
        // initView must run before initData, which attaches the image adapter to the RecyclerView
        // found here.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mBtnNextStep = (Button) findViewById(R.id.mBtnNextStep);
        mBtnRefuse = (Button) findViewById(R.id.mBtnRefuse);

        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        // Created before the expandable adapter is constructed, because the adapter is given this
        // list.
        mZhijialist = new ArrayList<>();

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs.setLayoutManager(layout);
        mTvNotes = (TextView) findViewById(R.id.mEtNotes);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("current_group_Id");

        step = intent.getIntExtra("step", 0);

        // Step above 2 means confirm/revoke for managers; otherwise managers get delete, and
        // non-managers get a disabled button showing a wait message.
        if (step > 2) {
            if (1 == SharedPrefUtil.getUserIsManager()) {
                mBtnNextStep.setVisibility(View.VISIBLE);
                mBtnNextStep.setText("确认");
                mBtnRefuse.setText("撤销");
                mBtnRefuse.setClickable(true);
            }else {
                mBtnRefuse.setText(getString(R.string.wait_dealer_submit));
                mBtnRefuse.setEnabled(false);
            }
        } else {
            if (1 == SharedPrefUtil.getUserIsManager()) {
                mBtnNextStep.setVisibility(View.VISIBLE);
                mBtnRefuse.setText(getString(R.string.delete));
            }else {
                mBtnRefuse.setText(getString(R.string.wait_doctor_submit));
                mBtnRefuse.setEnabled(false);
            }
        }

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandableListView);
        // A null indicator hides the group arrow.
        expandableListView.setGroupIndicator(null);
        mOrderInfoExpandableListAdapter = new OrderInfoExpandableListAdapter(this, mZhijialist);
        expandableListView.setAdapter(mOrderInfoExpandableListAdapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);

        // 设置分组的点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the click, so tapping a group neither collapses nor
                // expands it.
                return true;
            }});

    }

    @Override
    protected void initData() {
        mListPrjImgs = new ArrayList<>();
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);

        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "ADD" placeholder opens the plan screen for result 5201; any real image
                // opens the previewer.
                String item = mListPrjImgs.get(position);
                if (item.equals("ADD")) {
                    Intent intent = new Intent(CreateOrderInfoStep2Activity.this, SurgeryPlanActivity.class);
                    intent.putExtra("current_group_Id",groupId);
                    startActivityForResult(intent, 5201);
                } else {
                    Intent intent = new Intent(CreateOrderInfoStep2Activity.this, ImagePreViewActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the whole list and the tapped position so the index points into the
                    // same list.
                    bundle.putStringArrayList("paths", mListPrjImgs);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // The dao is given this activity as its callback, so its replies come back through
        // onSuccess.
        mMarketOrderDao = new MarketOrderDao(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPlanInfo clears the image row first; the order-info reply then refills it.
        getPlanInfo();
        //项目方案
        mMarketOrderDao.orderInfo(groupId, SharedPrefUtil.getUserID());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                back(0);
                break;
            // Only the dialog's right button acts; the left one just closes it.
            case R.id.mBtnRefuse: {
                String str = "确定要删除订单吗？";
                if (step > 2) {
                    str = "确定要撤销吗？";
                }
                new CustomDialog(this, "提示", str, getString(R.string.dl_cancel), getString(R.string.ok), new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {

                        // Step above 2 revokes; otherwise the whole order is deleted.
                        if (step > 2) {
                            mMarketOrderDao.revoke1(groupId, SharedPrefUtil.getUserID());
                        } else {
                            mMarketOrderDao.delOrder(groupId, SharedPrefUtil.getUserID());
                        }
                    }
                });

            }
            break;
            case R.id.mBtnNextStep: {
                String str = "确定要提交订单吗？";
                if (step > 2) {
                    str = "确定要提交吗？";
                }
                new CustomDialog(this, "提示", str, getString(R.string.dl_cancel), getString(R.string.dl_ok), new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Step above 2 uses confirm1; otherwise the order is confirmed with
                        // confirmOrder.
                        if (step > 2) {
                            mMarketOrderDao.confirm1(groupId, SharedPrefUtil.getUserID());
                        } else {
                            mMarketOrderDao.confirmOrder(groupId, SharedPrefUtil.getUserID());
                        }
                    }
                });
            }
            break;
        }
    }

    private void getPlanInfo() {

        mListPrjImgs.clear();
        mAdapterRcyvPrjImgs.notifyDataSetChanged();
        // Note that the "uid" parameter is filled with the user's phone rather than the user id.
        OkGo.post("https://www.api.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", groupId)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ShouShuJiHua shouShuJiHua = JSON.parseObject(s, ShouShuJiHua.class);

                        int code = shouShuJiHua.getCode();
                        // Only code 2000 is handled; the notes are shown only when the content is
                        // non-empty, otherwise the view keeps its layout state.
                        if (2000 == code) {

                            String content = shouShuJiHua.getData().getContent();
                            if (!TextUtils.isEmpty(content)) {
                                mTvNotes.setVisibility(View.VISIBLE);
                                mTvNotes.setText(content);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or parse errors fall back to the base class's no-network
                        // handling.
                        noNetWork();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog shown here is dismissed in onAfter, which runs after
                        // success or error.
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
