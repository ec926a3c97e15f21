/*
 * Shows the logistics status, patient details, a three-level item tree and surgery-plan images for
 * one group, whose id arrives as the intent extra current_group_Id, and lets the user confirm,
 * revoke or send a reminder. Each resume starts two loads: MarketOrderDao requests whose tagged
 * results come back through the overridden onSuccess and onError, and a direct OkGo post for the
 * plan images and notes. The status handled under tag 9 sets the isRemind flag and the button
 * label that onClick later reads. SharedPrefUtil's manager flag chooses between dialog-guarded
 * confirm or revoke calls and the reminder or arrival path. Actions that leave the screen go
 * through back, which hands a numeric type to the caller.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.ShouShuJiHua;
import com.httpapi.bean.WuLiuInfo;
import com.httpapi.dao.MarketOrderDao;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.CustomDialog;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.interfaces.OnCustomClickLister;
import com.dalravia.group.adapter.ImageAdapter;
import com.dalravia.group.adapter.MajorInformationExpandableItemAdapter;
import com.dalravia.group.bean.ZhiJia;
import com.dalravia.group.bean.ZhiJiaList;
import com.dalravia.group.bean.ZhiJiaType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import lib.groupedadapter.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主要信息界面
 */
public class MajorInformationActivity extends BaseActivity implements View.OnClickListener {
    //初始化控件
    private ImageView iv_setting_back;//返回
    private TextView tv_major_out;//出库
    private ImageView tv_major_arrow;//箭头
    private TextView tv_major_destination;//目的地
    private TextView tv_major_name;//患者姓名
    private TextView tv_major_time;//手术时间
    private TextView tv_major_hospital;//手术地点
    private RecyclerView rv_majorinfo_patientinfo;//患者信息
    private Button btn_majorinfo_sure;//确定
    private TextView tv_major_wron;//检查有误
    private Button btn_majorinfo_cancel;//撤销

    /**
     * Created in initView with this activity; every network action on the group goes through it,
     * and onSuccess reads its stored logistics data.
     */
    private MarketOrderDao marketOrderDao;

    private MajorInformationExpandableItemAdapter adapter;
    /**
     * Backs the expandable adapter. The tag 9 handler clears it and refills this same instance
     * through getDataList.
     */
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    private Button btn_revoke;
    /**
     * Shared by reference with the image adapter and the item-click listener, so a position from a
     * click indexes straight into it. It may end with the "ADD" marker entry.
     */
    private ArrayList<String> mListPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;
    private RecyclerView mRcyvPrjImgs;
    /**
     * Set in tag 9 from the status. It only matters for non-manager users, where true sends a
     * reminder on the sure button and false asks to confirm arrival.
     */
    private boolean isRemind  = true;
    /**
     * Replaced in initData from the launching intent before onResume sends it with every request.
     */
    private String current_group_Id = "";
    private TextView mTvNotes;

    @Override
    public void onSuccess(int tag, Call call, Response response) {
        super.onSuccess(tag, call, response);
        switch (tag) {
            case 9:
                WuLiuInfo wuLiuInfo = marketOrderDao.getmWuLiuInfo();
                // Clearing and then reusing the same list keeps the adapter's data from doubling
                // on every resume, since onResume reloads each time.
                mMultiItemEntityArrayList.clear();
                mMultiItemEntityArrayList = getDataList(mMultiItemEntityArrayList, wuLiuInfo.getData().getZhijialist());
                adapter.setNewData(mMultiItemEntityArrayList);
                // Expanding everything shows all three levels without the user having to tap.
                adapter.expandAll();

                String status = wuLiuInfo.getData().getStatus();
                String tx = "";
                // Status "0" keeps the remind path, and only managers see "确认" as the label. For
                // status "1", the label becomes "确认到货" and the cancel button is hidden.
                if("0".equals(status)){
                    isRemind = true;
                    if(1 == SharedPrefUtil.getUserIsManager()){
                        tx = "确认";
                    }else{
                        tx = "提醒经销商出货";
                    }
                    btn_majorinfo_sure.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.qz_chuku_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_weichuku_xh);
                    drawable = getResources().getDrawable(R.mipmap.qz_mudi_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }else if("1".equals(status)){
                    isRemind = false;
                    tx = "确认到货";
                    btn_majorinfo_cancel.setVisibility(View.GONE);
                    btn_majorinfo_sure.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.qz_chuku_x_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_chuku_xh);
                    drawable = getResources().getDrawable(R.mipmap.qz_mudi_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }else{
                    Drawable drawable = getResources().getDrawable(R.mipmap.qz_chuku_x_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_chuku_xh);
                    drawable = getResources().getDrawable(R.mipmap.qz_mudi_x_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                }

                btn_majorinfo_sure.setText(tx);
                // With no patient object, the three labels keep whatever text they already had.
                if(wuLiuInfo.getData().getPatient() != null){
                    tv_major_name.setText("患者姓名:" + wuLiuInfo.getData().getPatient().getName());
                    tv_major_time.setText("手术时间:" + wuLiuInfo.getData().getPatient().getShoushutime());
                    tv_major_hospital.setText("手术地点:" + wuLiuInfo.getData().getPatient().getDidian());
                }
                break;
            case 10:
                showShortToast("提醒成功");
                break;
            case 11:
                // Tags 11, 22 and 23 close the screen and return types 10, 2 and 1.
                back(10);
                break;
            case 22:
                back(2);
                break;
            case 23:
                back(1);
                break;
        }
    }

    @Override
    public void onError(int tag, Call call, Response response, String errorMsg) {
        super.onError(tag, call, response, errorMsg);
        // Every failed dao request shows its message; the screen stays open.
        showShortToast(errorMsg);
    }


    /**
     * Closes the screen with result code 3305. The caller tells the cases apart by the int extra
     * "type": 0 for back or a non-manager cancel, otherwise the values set in onSuccess.
     */
    private void back(int type){
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(3305, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_majorinformation);
        // initView must run before initEvents, which attaches listeners to the views it finds.
        // initEvents creates mListPrjImgs, which getPlanInfo in onResume refills.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        tv_major_out = (TextView) findViewById(R.id.tv_major_out);
        tv_major_arrow = (ImageView) findViewById(R.id.tv_major_arrow);
        tv_major_destination = (TextView) findViewById(R.id.tv_major_destination);
        tv_major_name = (TextView) findViewById(R.id.tv_major_name);
        tv_major_time = (TextView) findViewById(R.id.tv_major_time);
        tv_major_hospital = (TextView) findViewById(R.id.tv_major_hospital);
        rv_majorinfo_patientinfo = (RecyclerView) findViewById(R.id.rv_majorinfo_patientinfo);
        btn_majorinfo_sure = (Button) findViewById(R.id.btn_majorinfo_sure);
        tv_major_wron = (TextView) findViewById(R.id.tv_major_wron);
        mTvNotes = (TextView) findViewById(R.id.mTvNotes);
        mMultiItemEntityArrayList = new ArrayList<>();
        adapter = new MajorInformationExpandableItemAdapter(MajorInformationActivity.this, mMultiItemEntityArrayList);
        // With a span count of 1, getSpanSize returns 1 whether or not the view type is 2, so each
        // item fills a full row.
        final GridLayoutManager manager = new GridLayoutManager(MajorInformationActivity.this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });
        rv_majorinfo_patientinfo.setAdapter(adapter);
        rv_majorinfo_patientinfo.setLayoutManager(manager);

        marketOrderDao = new MarketOrderDao(this, this);
        btn_revoke = (Button) findViewById(R.id.btn_revoke);
        btn_majorinfo_cancel = (Button)findViewById(R.id.btn_majorinfo_cancel);
        // Manager users get the sure and cancel buttons at once, with the cancel text "撤销". For
        // other users the layout's visibility holds until a status sets it.
        if(1 == SharedPrefUtil.getUserIsManager()){
            btn_majorinfo_sure.setVisibility(View.VISIBLE);
            btn_majorinfo_cancel.setVisibility(View.VISIBLE);
            btn_majorinfo_cancel.setText("撤销");
        }
    }

    @Override
    protected void initEvents() {
        iv_setting_back.setOnClickListener(this);
        rv_majorinfo_patientinfo.setOnClickListener(this);
        btn_majorinfo_sure.setOnClickListener(this);
        btn_majorinfo_cancel.setOnClickListener(this);

        btn_revoke.setOnClickListener(this);

        // The list has to exist before ImageAdapter receives it, because getPlanInfo later refills
        // this same instance.
        mListPrjImgs = new ArrayList<>();
        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs.setLayoutManager(layout);
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);

        // Tapping the "ADD" marker opens SurgeryPlanActivity for this group with request code
        // 5201. Tapping any other tile opens the preview with the whole list and the tapped index.
        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener(
        ) {
            @Override
            public void onItemClick(View view, int position) {
                if(mListPrjImgs.get(position).equals("ADD")) {
                    Intent intent = new Intent(MajorInformationActivity.this, SurgeryPlanActivity.class);
                    intent.putExtra("current_group_Id", current_group_Id);
                    startActivityForResult(intent, 5201);
                } else {
                    Intent intent = new Intent(MajorInformationActivity.this, ImagePreViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("paths", mListPrjImgs);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // getExtras is read straight away, so this screen has to be started with an extras bundle.
        current_group_Id = intent.getExtras().getString("current_group_Id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so returning from the plan or preview screens refetches
        // the status and the images.
        marketOrderDao.wuLiuInfo(current_group_Id, SharedPrefUtil.getUserID());
        getPlanInfo();
    }

    /**
     * 获取ZhiJiaType数据集合
     */
    private ArrayList<MultiItemEntity> getDataList(ArrayList<MultiItemEntity> res, List<WuLiuInfo.DataBean.ZhijialistBeanX> zhijialist) {
        // Turns the server's nested lists into the adapter's three levels and appends them to res.
        // Each outer entry becomes one ZhiJiaType, each of its inner entries one ZhiJiaList, and
        // each zhijias entry one ZhiJia. For example, 2 types with 3 lists of 4 items each add 2
        // top entries holding 6 lists and 24 leaves in total. res is returned for the caller to
        // reuse.
        int dataSize = zhijialist.size();
        for (int l = 0; l < dataSize; l++) {
            //一级标签
            ZhiJiaType zhiJiaType = new ZhiJiaType(zhijialist.get(l).getZhijiatype());
            List<WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean> zhiJiaList = zhijialist.get(l).getZhijialist();
            int zhiJiaListSize = zhiJiaList.size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean zhiJiasBean = zhiJiaList.get(i);
                //二级标签
                ZhiJiaList lv0 = new ZhiJiaList(zhiJiasBean.getShuxing(), zhiJiasBean.getImg(), "",
                        zhiJiasBean.getLen(), zhiJiasBean.getCount(), zhiJiasBean.getXinghao());
                int zhiJiasSize = zhiJiasBean.getZhijias().size();
                for (int j = 0; j < zhiJiasSize; j++) {
                    WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean.ZhijiasBean zhiJiaBean = zhiJiasBean.getZhijias().get(j);
                    //三级标签
                    ZhiJia lv1 = new ZhiJia(zhiJiaBean.getXinghao(), "", zhiJiaBean.getImg(), zhiJiaBean.getLot(),
                            zhiJiaBean.getCount(), zhiJiaBean.getYouxiaotime(), "");
                    lv0.addSubItem(lv1);
                }
                zhiJiaType.addSubItem(lv0);
            }
            res.add(zhiJiaType);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        // Only the back, cancel and sure ids have cases; clicks from the other views set to this
        // listener do nothing.
        switch (v.getId()) {
            case R.id.iv_setting_back:
                back(0);
                break;
            case R.id.btn_majorinfo_cancel:
                // Managers must confirm in a dialog before revoke2 is sent. Its result is handled
                // by the onSuccess tags, and the left button just closes the dialog. Non-managers
                // leave at once with type 0.
                if(1 == SharedPrefUtil.getUserIsManager()){
                    new CustomDialog(MajorInformationActivity.this, "提示", "确定要撤销吗？",
                            this.getString(R.string.dl_cancel),
                            this.getString(R.string.dl_ok),
                            new OnCustomClickLister() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    marketOrderDao.revoke2(current_group_Id, SharedPrefUtil.getUserID());
                                }
                            });

                }else{
                    back(0);
                }
                break;
            case R.id.btn_majorinfo_sure:
                // A manager's submit calls confirmgetgoods with the group and user ids. For other
                // users, isRemind from the last status decides the action.
                if(1 == SharedPrefUtil.getUserIsManager()){
                    new CustomDialog(MajorInformationActivity.this, "提示", "确定要提交吗？",
                            this.getString(R.string.dl_cancel),
                            this.getString(R.string.dl_ok),
                            new OnCustomClickLister() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    marketOrderDao.confirmgetgoods(current_group_Id, SharedPrefUtil.getUserID());
                                }
                            });

                }else{
                    if(isRemind){
                        //提醒经销商发货
                        marketOrderDao.remindSendGoods(current_group_Id, SharedPrefUtil.getUserID());
                    }else{
                            new CustomDialog(MajorInformationActivity.this, "提示", "要确认到货吗？",
                                    this.getString(R.string.dl_cancel),
                                    this.getString(R.string.dl_ok),
                                    new OnCustomClickLister() {
                                        @Override
                                        public void onLeftClick() {
                                        }

                                        @Override
                                        public void onRightClick() {
                                            // This arrival confirmation sends only the group id,
                                            // unlike the other dao calls, which also pass the user
                                            // id.
                                            marketOrderDao.confirmGetGoods(current_group_Id);
                                        }
                                    });
                    }
                }
                break;
        }
    }

    /*获取手术计划信息*/
    private void getPlanInfo() {
        // The list is emptied and the adapter refreshed only on code 2000, so a successful reload
        // does not stack images on the old ones and a failed one keeps the tiles shown.
        // Unlike the other calls, this request sends the user's phone as "uid".
        OkGo.post("https://www.market-api.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_Id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Any response code other than 2000 leaves the notes and image list as
                        // they were.
                        ShouShuJiHua shouShuJiHua = JSON.parseObject(s, ShouShuJiHua.class);
                        int code = shouShuJiHua.getCode();
                        if(2000 == code){
                            mListPrjImgs.clear();
                            String content = shouShuJiHua.getData().getContent();
                            // An empty note leaves mTvNotes at its current visibility rather than
                            // hiding it.
                            if(!TextUtils.isEmpty(content)){
                                mTvNotes.setVisibility(View.VISIBLE);
                                mTvNotes.setText(content);
                            }
                            List<String> imgs = shouShuJiHua.getData().getImgs();
                            int length = imgs.size();
                            mListPrjImgs.addAll(imgs);

                            // The "ADD" marker is appended only while fewer than 9 images exist.
                            // Three images give four tiles, the last one being the add tile, while
                            // nine images give nine tiles and no way to add more.
                            if(length < 9){
                                mListPrjImgs.add("ADD");
                            }

                            mAdapterRcyvPrjImgs.setData(mListPrjImgs);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request reports the missing network through the base class, and
                        // the old tiles stay.
                        noNetWork();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // onBefore and onAfter bracket the request, so the progress dialog is
                        // shown for the whole call and dismissed whether it succeeds or fails.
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
