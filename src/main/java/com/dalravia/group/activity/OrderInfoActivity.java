/*
 * Shows the logistics list for one group as an expandable three-level list, and lets a manager
 * confirm, reject or delete it after a confirmation dialog. onCreate wires the views, then the
 * click handlers, then the group id, in that order, before onResume sends two requests: the list
 * request through MarketOrderDao, and a separate plan request for the notes and image tiles. Dao
 * replies arrive in onSuccess keyed by a request number. The list reply rebuilds the adapter data,
 * while the confirm, reject and delete replies close the screen through back with a result type.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.ShouShuJiHua;
import com.httpapi.bean.WuLiuDetail;
import com.httpapi.dao.MarketOrderDao;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.CustomDialog;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.interfaces.OnCustomClickLister;
import com.dalravia.group.adapter.ImageAdapter;
import com.dalravia.group.adapter.OrderInfoExpandableItemAdapter;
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

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "current_group_Id" extra in initData; it is sent with every request and passed
     * to the image-add screen.
     */
    private String current_group_id;

    private TextView mTitle;

    private RecyclerView mRcyvPrjImgs;
    /**
     * Holds the image strings plus an optional trailing "ADD" tile; the image adapter and the tile
     * click handler both read this same list.
     */
    private ArrayList<String> mListPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;


    private RecyclerView mRecyclerView;
    /**
     * Top-level list handed to the adapter; getDataList refills it with one type item per data
     * entry, each carrying its nested sub-items.
     */
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    private OrderInfoExpandableItemAdapter adapter;
    private MarketOrderDao marketOrderDao;
    private Button mBtnDelete;
    private Button mBtnConfirm;
    private Button mBtnReject;

    private TextView mTvNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_orderinfo);
        // The order matters: initView creates marketOrderDao and the adapter, initEvents creates
        // the image list, and initData reads the group id, and onResume relies on all three.
        initView();
        initEvents();
        initData();
    }

    /**
     * Closes the screen with result code 3304 and the action in the "type" extra; the back button
     * passes 0.
     */
    private void back(int type){
        Intent i=new Intent();
        i.putExtra("type",type);//1表示确认，2表示拒绝，10表示删除
        setResult(3304,i);
        finish();
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("确认物流清单");
        mBtnDelete = (Button) findViewById(R.id.mBtnDelete);
        mBtnConfirm = (Button) findViewById(R.id.mBtnConfirm);
        mBtnReject = (Button) findViewById(R.id.mBtnReject);
        mTvNotes = (TextView) findViewById(R.id.mTvNotes);

        mMultiItemEntityArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        //设置适配器
        adapter = new OrderInfoExpandableItemAdapter(this, mMultiItemEntityArrayList);
        // With a span count of 1, both branches of the lookup below return 1, so every item fills
        // a whole row whatever its view type.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        //根据条目类型设置每个条目占多少列
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);

        // The dao reports its replies to this activity's onSuccess together with a request number.
        marketOrderDao = new MarketOrderDao(this, this);
        int userIsManager = SharedPrefUtil.getUserIsManager();//获取身份标识符，1：经理
        // Only a value of 1 shows the confirm and reject buttons and relabels delete; any other
        // value leaves delete disabled and gray with the waiting text set through remind.
        if (1 == userIsManager) {//经理
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnReject.setVisibility(View.VISIBLE);
            mBtnDelete.setText(getString(R.string.delete));
        } else {//否则将删除按钮置灰
            remind(getString(R.string.wait_doctor_submit));
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mBtnConfirm).setOnClickListener(this);
        findViewById(R.id.mBtnReject).setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        //工程图片
        mListPrjImgs = new ArrayList<>();
        // The image list is created here because getPlanInfo refills it from onResume, and the
        // adapter below is built on this same list.
        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs.setLayoutManager(layout);
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);
        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tile equal to "ADD" opens the plan screen for this group with request code
                // 5201; any other tile opens the preview with the whole list and the tapped
                // position.
                String s = mListPrjImgs.get(position);
                if (s.equals("ADD")) {
                    Intent intent = new Intent(OrderInfoActivity.this, SurgeryPlanActivity.class);
                    intent.putExtra("current_group_Id", current_group_id);
                    startActivityForResult(intent, 5201);
                } else {
                    Intent intent = new Intent(OrderInfoActivity.this, ImagePreViewActivity.class);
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
        current_group_id = getIntent().getStringExtra("current_group_Id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from the plan or preview screen
        // reloads the list and the images.
        marketOrderDao.wuLiuDetail(current_group_id, SharedPrefUtil.getUserID());
        getPlanInfo();
    }

    @Override
    public void onSuccess(int what, Call call, Response response) {
        super.onSuccess(what, call, response);
        switch (what) {
            case 7://获取物流清单信息
                // getDataList appends to the list it is given and returns that same object, so
                // clearing first keeps old type items from stacking up across resumes.
                mMultiItemEntityArrayList.clear();
                mMultiItemEntityArrayList = getDataList(mMultiItemEntityArrayList, marketOrderDao.getmWuLiuDetail()
                        .getData());
                adapter.setNewData(mMultiItemEntityArrayList);
                // expandAll is called after setNewData, so it acts on the newly set top-level
                // items.
                adapter.expandAll();
                break;
            // Each of these action replies ends the screen; request numbers other than the four
            // listed do nothing beyond the base class call above.
            case 20://确认
                back(1);
                break;
            case 21://拒绝
                back(2);
                break;
            case 8://删除
                back(10);
                break;

        }
    }

    /**
     * Builds the three-level tree: one ZhiJiaType per data entry, one ZhiJiaList per zhijialist
     * entry under it, and one ZhiJia per zhijias entry under that, with only the types added to
     * res. For example, data with two types, the first holding two lists of 3 and 2 zhijias, adds
     * 2 items to res, and the first of them has 2 children with 3 and 2 grandchildren. Empty data
     * leaves res unchanged.
     */
    private ArrayList<MultiItemEntity> getDataList(ArrayList<MultiItemEntity> res, List<WuLiuDetail.DataBean> data) {
        int dataSize = data.size();
        for (int l = 0; l < dataSize; l++) {
            ZhiJiaType zhiJiaType = new ZhiJiaType(data.get(l).getZhijiatype());
            int zhiJiaListSize = data.get(l).getZhijialist().size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                WuLiuDetail.DataBean.ZhijialistBean zhiJiaListBean = data.get(l).getZhijialist().get(i);
                // The attribute text gets a leading space before it is stored.
                ZhiJiaList zhiJiaList = new ZhiJiaList(" " + zhiJiaListBean.getShuxing(), zhiJiaListBean.getImg(),
                        zhiJiaListBean.getLen(), zhiJiaListBean.getCount(),zhiJiaListBean.getXinghao());
                int zhiJiasSize = zhiJiaListBean.getZhijias().size();
                for (int j = 0; j < zhiJiasSize; j++) {
                    WuLiuDetail.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean = data.get(l).getZhijialist().get(i).getZhijias().get(j);
                    // Fields the reply does not supply are passed as empty strings.
                    ZhiJia zhiJia = new ZhiJia(zhiJiasBean.getXinghao(), "", zhiJiasBean.getImg(), zhiJiasBean.getLot(), zhiJiasBean.getCount(), zhiJiasBean.getYouxiaotime(), "");
                    zhiJiaList.addSubItem(zhiJia);
                }
                zhiJiaType.addSubItem(zhiJiaList);
            }
            res.add(zhiJiaType);
        }
        return res;
    }

    /**
     * Shows delete as a disabled gray button carrying s instead of the delete label.
     */
    private void remind(String s) {
        mBtnDelete.setVisibility(View.VISIBLE);
        mBtnDelete.setEnabled(false);
        mBtnDelete.setText(s);
        mBtnDelete.setBackgroundResource(R.drawable.bkg_corner_no_stroke_gray);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                back(0);
                break;
            case R.id.mBtnConfirm:
                // The request is sent only from the dialog's right-hand button; the left one does
                // nothing here.
                new CustomDialog(this, "提示", "确定要提交吗？", getString(R.string.dl_cancel), getString(R.string.dl_ok), new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        marketOrderDao.confirmWuLiuOrder(current_group_id, SharedPrefUtil.getUserID());//确认该订单
                    }
                });
                break;
            case R.id.mBtnReject:
                // Same dialog flow as confirm, but the right-hand button sends the reject request.
                new CustomDialog(this, "提示", "确定要拒绝吗？", getString(R.string.dl_cancel), getString(R.string.dl_ok), new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        marketOrderDao.juJueWuLiuOrder(current_group_id, SharedPrefUtil.getUserID());//拒绝该订单
                    }
                });
                break;
            case R.id.mBtnDelete:
                // Same dialog flow again, but the right-hand button sends the delete request.
                new CustomDialog(this, "提示", "确定要删除吗？", getString(R.string.dl_cancel), getString(R.string.dl_ok), new OnCustomClickLister() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        marketOrderDao.delWuLiuOrder(current_group_id, SharedPrefUtil.getUserID());//删除该订单
                    }
                });
                break;
        }
    }

    /**
     * Loads the plan notes and images. The list is cleared when a reply with code 2000 comes, so
     * that repeated resumes do not stack images and a failed load keeps the tiles shown.
     */
    private void getPlanInfo() {
        // Sends the group id, the stored phone as uid and an apptype of android; onBefore and
        // onAfter show and hide the progress dialog around the call.
        OkGo.post("https://www.market-api.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parses the reply with fastjson; only code 2000 changes anything on
                        // screen.
                        ShouShuJiHua shouShuJiHua = JSON.parseObject(s, ShouShuJiHua.class);
                        int code = shouShuJiHua.getCode();
                        if (2000 == code) {
                            mListPrjImgs.clear();
                            String content = shouShuJiHua.getData().getContent();
                            // Empty content leaves the notes view as it was.
                            if (!TextUtils.isEmpty(content)) {
                                mTvNotes.setVisibility(View.VISIBLE);
                                mTvNotes.setText(content);
                            }

                            List<String> imgs = shouShuJiHua.getData().getImgs();
                            int length = imgs.size();
                            mListPrjImgs.addAll(imgs);
                            // An "ADD" tile follows the images when there are fewer than 9, so 4
                            // images give 5 tiles, while 9 or more images show no add tile.
                            if (length < 9) {
                                mListPrjImgs.add("ADD");
                            }
                            // The adapter receives the same list object it was built on.
                            mAdapterRcyvPrjImgs.setData(mListPrjImgs);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // noNetWork from the base activity handles a failed request.
                        noNetWork();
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
