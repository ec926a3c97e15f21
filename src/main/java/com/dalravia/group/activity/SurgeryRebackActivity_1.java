/*
 * Shows one group's surgery feedback record as a read-only detail screen and lets some users mark
 * it through a second request. onCreate reads the group id from the intent, then finds views,
 * attaches rating listeners and builds the three list adapters, so the adapters exist before any
 * server data arrives. Each onResume posts a fresh request, and a "2000" reply flows into
 * initMydata, which fills the text fields, the rating bars and the lists. The type field, set from
 * each loaded record, decides which of two info screens the change button opens. Both requests
 * share one lazily created progress dialog.
 */
package com.dalravia.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.SpaceItemDecoration;
import com.dalravia.common.tools.StringUtils;
import com.dalravia.easemod.utils.DLog;
import com.dalravia.group.adapter.ShuhouImageAdapter;
import com.dalravia.group.bean.Commentinfo;
import com.dalravia.my.adapter.ZhijiaqingdanAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手术反馈的详情页面
 */

public class SurgeryRebackActivity_1 extends BaseActivity implements View.OnClickListener {
    private ImageView iv_setting_back;
    private TextView tv_surgeryreback_state, tv_surgeryreback_patientname, tv_surgeryreback_patienttime, tv_surgeryreback_patientaddr,
            tv_surgeryreback_patientbednum, tv_surgeryreback_patientdisea, tv_surgeryreback_patientsex, tv_surgeryreback_shoushujiahua, tv_log;
    private RecyclerView rv_surgeryreback_list, rv_surgeryreback_shoushujihua, rv_surgeryreback_pingzhenglist;
    private Button btn_change_patient_info, btn_guidang;

    private RatingBar rt_jxs, rt_songhuostar, rt_fanganstar;
    private EditText edt_content;
    /**
     * Group id from the "current_group_Id" extra; it is sent as "gid" in both requests and passed
     * on to LogActivity and to both info screens.
     */
    private String gid = "";
    private ZhijiaqingdanAdapter adapter;
    /**
     * The adapter is built over this list, but initMydata later points the field at the server's
     * list, so item-click lookups by position read whichever list was handed to adapter.setData
     * last.
     */
    private List<Commentinfo.DataBean.ZhijiasBean> mlist = new ArrayList<>();
    /**
     * Reused for every item-image tap; it is cleared first so the preview only ever gets the one
     * tapped image.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private boolean can = false;
    /**
     * These three mirror the rating bars; initMydata sets them from the record and the listeners
     * in initEvents keep them in step afterwards.
     */
    private float count_jxs = 0;
    private float count_fangan = 0;
    private float count_songhuo = 0;
    private ShuhouImageAdapter jhadapter;
    private ShuhouImageAdapter pzadapter;
    private ArrayList<String> jhlist = new ArrayList<>();
    private ArrayList<String> pzlist = new ArrayList<>();
    private LinearLayout ll_surgeryreback_chushihua, ll_surgeryreback_state;
    private ProgressDialog progressDialog;
    /**
     * Stays empty unless the intent carries "isCases"; any non-empty value disables edt_content
     * once data loads.
     */
    private String iscases = "";
    /**
     * Holds only "1" or "2"; it stays "1" until a record loads, so the change button opens the "1"
     * screen before the first reply.
     */
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_surgeryreback_1);
        // The starting intent must have extras; a missing "current_group_Id" leaves gid null, and
        // that null is then sent with every request.
        gid = getIntent().getExtras().getString("current_group_Id");
        DLog.e("onCreate");
        // The extra is optional; when it is absent, iscases keeps its "" default.
        if(getIntent().getExtras().getString("isCases") != null){
            iscases = getIntent().getExtras().getString("isCases");
        }
        // The order matters: initEvents attaches listeners to views that initView finds, and
        // initData needs those views to set managers and adapters.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        iv_setting_back.setOnClickListener(this);
        tv_surgeryreback_state = (TextView) findViewById(R.id.tv_surgeryreback_state);
        rv_surgeryreback_list = (RecyclerView) findViewById(R.id.rv_surgeryreback_list);
        btn_change_patient_info = (Button) findViewById(R.id.btn_change_patient_info);
        btn_change_patient_info.setOnClickListener(this);

        rt_jxs = (RatingBar) findViewById(R.id.rt_jxs);
        // The rating bars are made non-clickable and the text box non-focusable, so the screen
        // shows the feedback without letting it be edited here.
        rt_jxs.setmClickable(false);
        rt_songhuostar = (RatingBar) findViewById(R.id.rt_songhuostar);
        rt_songhuostar.setmClickable(false);
        rt_fanganstar = (RatingBar) findViewById(R.id.rt_fanganstar);
        rt_fanganstar.setmClickable(false);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edt_content.setFocusable(false);

        tv_surgeryreback_patientname = (TextView) findViewById(R.id.tv_surgeryreback_patientname);
        tv_surgeryreback_patienttime = (TextView) findViewById(R.id.tv_surgeryreback_patienttime);
        tv_surgeryreback_patientaddr = (TextView) findViewById(R.id.tv_surgeryreback_patientaddr);
        tv_surgeryreback_patientbednum = (TextView) findViewById(R.id.tv_surgeryreback_patientbednum);
        tv_surgeryreback_patientdisea = (TextView) findViewById(R.id.tv_surgeryreback_patientdisea);
        tv_surgeryreback_patientsex = (TextView) findViewById(R.id.tv_surgeryreback_patientsex);

        rv_surgeryreback_shoushujihua = (RecyclerView) findViewById(R.id.rv_surgeryreback_shoushujihua);
        tv_surgeryreback_shoushujiahua = (TextView) findViewById(R.id.tv_surgeryreback_shoushujiahua);
        rv_surgeryreback_pingzhenglist = (RecyclerView) findViewById(R.id.rv_surgeryreback_pingzhenglist);

        ll_surgeryreback_chushihua = (LinearLayout) findViewById(R.id.ll_surgeryreback_chushihua);

        tv_log = (TextView) findViewById(R.id.tv_log);
        tv_log.setOnClickListener(this);



        btn_guidang = (Button) findViewById(R.id.btn_guidang);
        btn_guidang.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // Each listener copies the bar's new value into its count field, so the counts follow the
        // bars however their values change.
        rt_jxs.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            public void onRatingChange(float ratingCount) {
                count_jxs = ratingCount;
            }
        });
        rt_songhuostar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            public void onRatingChange(float ratingCount) {
                count_songhuo = ratingCount;
            }
        });
        rt_fanganstar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            public void onRatingChange(float ratingCount) {
                count_fangan = ratingCount;
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_surgeryreback_list.setLayoutManager(linearLayoutManager);
        adapter = new ZhijiaqingdanAdapter(mlist, this);
        rv_surgeryreback_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new ZhijiaqingdanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only items with a non-empty img open the preview, as a one-image list at
                // position 0; tapping an item without an image does nothing.
                imgs.clear();
                String img = mlist.get(position).getImg();
                if (!TextUtils.isEmpty(img)) {
                    imgs.add(mlist.get(position).getImg());
                    Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("paths", imgs);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);//一行显示5张
        rv_surgeryreback_shoushujihua.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp5);
        // Only this grid gets dp5 spacing; the second image grid below is given no decoration.
        rv_surgeryreback_shoushujihua.addItemDecoration(new SpaceItemDecoration(3, spacingInPixels, false));
        jhadapter = new ShuhouImageAdapter(jhlist, this);
        rv_surgeryreback_shoushujihua.setAdapter(jhadapter);
        jhadapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                // The adapter's whole list is passed with the tapped position, so the preview
                // opens on that image and still holds the rest.
                bundle.putStringArrayList("paths", jhadapter.getData());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        GridLayoutManager pzgridLayoutManager = new GridLayoutManager(this, 5);//一行显示5张
        rv_surgeryreback_pingzhenglist.setLayoutManager(pzgridLayoutManager);
        pzadapter = new ShuhouImageAdapter(pzlist, this);
        rv_surgeryreback_pingzhenglist.setAdapter(pzadapter);
        pzadapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("paths", pzadapter.getData());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps any type other than "1", including null, to "2"; e.g. type "3" makes the change button
     * open AbdomenCommentOtherInfoActivity.
     */
    private void initMydata(Commentinfo commentinfo) {
        if("1".equals(commentinfo.getData().getType())){
            type = "1";
        }else {
            type = "2";
        }
        // A manager (flag 1) sees btn_guidang only when isgd is "0"; for a manager with any other
        // isgd, the button keeps whatever visibility it already had. Every other user has it
        // hidden.
        if(1 == SharedPrefUtil.getUserIsManager()){
            if ("0".equals(commentinfo.getData().getIsgd())) {
                btn_guidang.setVisibility(View.VISIBLE);
            }
        }else {
            btn_guidang.setVisibility(View.GONE);
        }
        // Any non-empty isCases value disables edt_content, on top of its being made non-focusable
        // in initView.
        if(!iscases.equals("")){
            edt_content.setEnabled(false);
        }
        // Shown by default, then chosen by shoushuresult: "0" makes it INVISIBLE, so it keeps its
        // space, while "1" or any other value leaves it VISIBLE. For example, "2" shows the 未植入
        // text. Every branch hides ll_surgeryreback_chushihua.
        btn_change_patient_info.setVisibility(View.VISIBLE);
        if (commentinfo.getData().getShoushuresult().equals("0")) {//初始化手术植入状态
            tv_surgeryreback_state.setText("手术结果：初始化状态");
            ll_surgeryreback_chushihua.setVisibility(View.GONE);
            btn_change_patient_info.setVisibility(View.INVISIBLE);
        } else if (commentinfo.getData().getShoushuresult().equals("1")) {
            tv_surgeryreback_state.setText("手术结果：已植入 ");
            btn_change_patient_info.setVisibility(View.VISIBLE);
            ll_surgeryreback_chushihua.setVisibility(View.GONE);

        } else {
            tv_surgeryreback_state.setText("手术结果：未植入");
            btn_change_patient_info.setVisibility(View.VISIBLE);
            ll_surgeryreback_chushihua.setVisibility(View.GONE);
        }
        // Each patient field goes through StringUtils.filtString before its label prefix is added.
        tv_surgeryreback_patientname.setText("患者姓名：" + StringUtils.filtString(commentinfo.getData().getPatient().getName()));
        tv_surgeryreback_patienttime.setText("手术时间：" + StringUtils.filtString(commentinfo.getData().getPatient().getShoushutime()));
        tv_surgeryreback_patientaddr.setText("手术地点：" + StringUtils.filtString(commentinfo.getData().getPatient().getDidian()));
        tv_surgeryreback_patientbednum.setText("患者床号：" + StringUtils.filtString(commentinfo.getData().getPatient().getChuanghao()));
        tv_surgeryreback_patientdisea.setText("病症：" + StringUtils.filtString(commentinfo.getData().getPatient().getBingzheng()));
        tv_surgeryreback_patientsex.setText("性别：" + StringUtils.filtString(commentinfo.getData().getPatient().getSex()));

        // Stars are set on the bars and also written into the count fields directly, so the counts
        // match the record even if setStar does not fire the change listeners.
        rt_jxs.setStar(commentinfo.getData().getStar().getDealerstar());
        rt_fanganstar.setStar(commentinfo.getData().getStar().getFanganstar());
        rt_songhuostar.setStar(commentinfo.getData().getStar().getSonghuostar());
        count_jxs = commentinfo.getData().getStar().getDealerstar();
        count_fangan = commentinfo.getData().getStar().getFanganstar();
        count_songhuo = commentinfo.getData().getStar().getSonghuostar();
        tv_surgeryreback_shoushujiahua.setText(commentinfo.getData().getPlancontent());
        edt_content.setText(commentinfo.getData().getContent());
        // The old list is emptied before the field is replaced, and that old list is the one the
        // adapter was built with. The adapter then gets the new list through setData, so clicks
        // and display read the same data.
        mlist.clear();
        mlist = commentinfo.getData().getZhijias();
        adapter.setData(commentinfo.getData().getZhijias());
        // Both image grids have their contents replaced on every load, so a reload after onResume
        // does not add duplicates.
        jhadapter.setData(commentinfo.getData().getShoushuplan());
        pzadapter.setData(commentinfo.getData().getCertificate());

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks are dispatched by view id; only the four ids given this listener in initView can
        // arrive here.
        switch (v.getId()) {
            case R.id.iv_setting_back:
                // Returns result code 3306 with extra "type" set to 0, then closes.
                back(0);
                break;
            case R.id.tv_log:
                intent = new Intent(this, LogActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;
            case R.id.btn_change_patient_info:
                // The type comes from the last loaded record; both screens receive gid under
                // "current_group_Id", the same key onCreate reads.
                if(type.equals("1")){
                    intent = new Intent(this, ChestCommentOtherInfoActivity.class);
                    intent.putExtra("current_group_Id", gid);
                    startActivity(intent);
                }else {
                    intent = new Intent(this, AbdomenCommentOtherInfoActivity.class);
                    intent.putExtra("current_group_Id", gid);
                    startActivity(intent);
                }

                break;
            case R.id.btn_guidang:
                guiDang();
                break;
        }
    }

    /**
     * Posts gid, uid and apptype. A "2000" code shows a toast, posts "100" on the default EventBus
     * so subscribers elsewhere can react, and finishes the screen. Any other code shows the
     * server's msg, and a JSON parse error is only logged.
     */
    private void guiDang() {
        OkGo.post("http://www.server.example" + Config.PREFIX + "/group/isFile")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            String msg = object.getString("msg");
                            if ("2000".equals(code)) {
                                showShortToast("归档成功");
                                EventBus.getDefault().post("100");
                                finish();
                            } else {
                                showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog is created once and reused by both requests; onAfter
                        // dismisses it, and the null check there guards against a call arriving
                        // before onBefore.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SurgeryRebackActivity_1.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a toast is shown on failure; closing the dialog is left to onAfter.
                        showShortToast("归档失败");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The parameter shadows the type field, so the result extra carries the argument and not the
     * record type.
     */
    private void back(int type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        setResult(3306, i);
        finish();
    }


    /**
     * Reloading on every resume means returning from an info screen shows any changes made there,
     * and it also refills the lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getZhijiaqingdan();
    }

    /**
     * A reply is applied only if it parses as JSON, has both "code" and "data", and code equals
     * "2000". Any other code is silently ignored, and a JSON exception shows the 加载失败 toast.
     */
    private void getZhijiaqingdan() {
        OkGo.post("https://www.server.example" + Config.PREFIX + "/Comment/commentinfo")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // throws if the response carries no "data"
                            object.getString("data");
                            if ("2000".equals(code)) {
                                // The whole response body, not just "data", is bound to
                                // Commentinfo by fastjson.
                                Commentinfo commentinfo = JSON.parseObject(s, Commentinfo.class);
                                initMydata(commentinfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("加载失败");
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SurgeryRebackActivity_1.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport errors go to BaseActivity's noNetWork, unlike guiDang, which
                        // shows a toast.
                        noNetWork();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Runs after both success and error, so the dialog shown in onBefore is
                        // dismissed either way.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

}
