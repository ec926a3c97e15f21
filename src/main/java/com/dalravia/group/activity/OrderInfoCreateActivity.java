/*
 * Loads the logistics detail for one group and shows it as a tree in a ListView. initData posts
 * the group id, walks the reply's types, attributes and entries, and appends a LogisticsTreeBean
 * for each one into a single flat list. Each node's id comes from its list position, and its
 * parent id links it to the level above; the tree adapter then receives the whole list. Tapping a
 * leaf shows its name in a toast, and the back button closes the screen.
 */
package com.dalravia.group.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tree.Node;
import com.dalravia.common.tree.TreeListViewAdapter;
import com.dalravia.group.adapter.LogisticsTreeAdapter;
import com.dalravia.group.bean.LogisticsTreeBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 功能描述：创建物流清单
* */
public class OrderInfoCreateActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "current_group_Id" extra in onCreate, before initData posts it.
     */
    private String current_group_id;

    private ListView mTreeView;
    /**
     * Flat node list shared with the tree adapter; onCreate creates it before initView hands it to
     * the adapter.
     */
    private List<LogisticsTreeBean> mListLogistics;
    private TreeListViewAdapter mAdapterLogistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_orderinfo_create);
        current_group_id = getIntent().getStringExtra("current_group_Id");
        mListLogistics=new ArrayList<>();
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mTreeView=(ListView) findViewById(R.id.mTreeView);
        try {
            // Building the adapter is wrapped in a try because its constructor can throw; if it
            // does, the stack trace is printed and no adapter is set on the list view.
            mAdapterLogistics=new LogisticsTreeAdapter(mTreeView,this,mListLogistics,10);
            mAdapterLogistics.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener(){
                @Override
                public void onClick(Node node, int position) {
                    // Only leaf nodes show their name on a tap.
                    if(node.isLeaf()){
                        Toast.makeText(getApplicationContext(),node.getName(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mTreeView.setAdapter(mAdapterLogistics);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mBtnConfirm).setOnClickListener(this);
        findViewById(R.id.mBtnReject).setOnClickListener(this);
        // All four buttons report to this activity, but onClick has a case only for back.
        findViewById(R.id.mBtnDelete).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        OkGo.post("https://www.market-api.example"+ Config.PREFIX+"/Order/wuliudetail")
                .params("gid",current_group_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard", "物流清单反馈：" + s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // org.json's getInt also accepts a numeric string, so a code sent as
                            // "2000" passes the check below.
                            int code = jo.getInt("code");
                            if (2000 == code) {
                                JSONArray data = jo.getJSONArray("data");
                                int typeCount = data.length();
                                for (int i=0;i<typeCount;i++) {
                                    JSONObject root = data.getJSONObject(i);
                                    String zhijiatype = root.getString("zhijiatype");
                                    JSONArray zhijialist=root.getJSONArray("zhijialist");
                                    // Ids are size()+1 taken before the add, so each node's id is
                                    // its list position plus 1, and right after the add size()
                                    // equals that id. Type nodes take parent 0.
                                    mListLogistics.add(new LogisticsTreeBean(mListLogistics.size()+1,0,zhijiatype,"url","属性","型号","null","null","time"));
                                    // typeId is this type node's id, used as the parent of its
                                    // shuxing nodes.
                                    int typeId=mListLogistics.size();
                                    int listCount=zhijialist.length();
                                    for (int j=0;j<listCount;j++){
                                        JSONObject entry = zhijialist.getJSONObject(j);
                                        String shuxing=entry.getString("shuxing");
                                        String xinghao=entry.getString("xinghao");
                                        JSONArray zhijias=entry.getJSONArray("zhijias");
                                        int zhijiaCount=zhijias.length();
                                        // The shuxing node carries its entry count as text.
                                        mListLogistics.add(new LogisticsTreeBean(mListLogistics.size()+1,typeId,shuxing,"url",shuxing,xinghao,""+zhijiaCount,"null","time"));
                                        // Example: the first type gets id 1, its first attribute
                                        // id 2 with parent 1, three entries under that attribute
                                        // ids 3 to 5 with parent 2, and the next attribute id 6
                                        // with parent 1.
                                        int shuxingId=mListLogistics.size();
                                        for (int k=0;k<zhijiaCount;k++){
                                            JSONObject zhijia = zhijias.getJSONObject(k);
                                            String xh=zhijia.getString("xinghao");
                                            String lot=zhijia.getString("lot");
                                            String time=zhijia.getString("youxiaotime");
                                            // Entry nodes take the entry's own xinghao as their
                                            // name plus its lot and youxiaotime, and repeat the
                                            // attribute's shuxing and xinghao.
                                            mListLogistics.add(new LogisticsTreeBean(mListLogistics.size()+1,shuxingId,xh,"url",shuxing,xinghao,"null",lot,time));
                                        }
                                    }
                                }
                                Log.e("ard","物流清单集合："+mListLogistics.toString());
                                // The whole list is handed over after the loops, so the tree
                                // updates once per reply.
                                mAdapterLogistics.setDatas(mListLogistics);
                                mAdapterLogistics.notifyDataSetChanged();
                            } else {
                                // Any other code shows the raw reply in a toast.
                                Toast.makeText(OrderInfoCreateActivity.this, "物流清单错误：" + s, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type from any getString or getJSONArray call
                            // lands here; nodes added before the failure stay in mListLogistics
                            // but are not handed to the adapter.
                            e.printStackTrace();
                            Log.e("ard", "物流清单json异常：" + e.getMessage());
                            Toast.makeText(OrderInfoCreateActivity.this, "物流清单错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (IllegalAccessException e) {
                            // This catch covers the checked exception from the tree-building calls
                            // in the try above.
                            e.printStackTrace();
                            Log.e("ard", "物流清单树状图异常：" + e.getMessage());
                            Toast.makeText(OrderInfoCreateActivity.this, "物流清单错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard", "物流清单错误：" + e.getMessage());
                        // Network failures show the message in a long toast.
                        Toast.makeText(OrderInfoCreateActivity.this, "物流清单错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog stays up until onAfter, which runs after both
                        // success and error.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProgressDialog();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.mBack:
                // Closes without setting a result.
                finish();
                break;
        }
    }

    String jsona="\n" +
            "{\n" +
            "\t\"code\": \"2000\",\n" +
            "\t\"msg\": \"成功\",\n" +
            "\t\"data\": [\n" +
            "\t\t{\n" +
            "\t\t\t\"zhijiatype\": \"休闲游戏\",\n" +
            "\t\t\t\"zhijialist\": [\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"单机\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Game\",\n" +
            "\t\t\t\t\t\"count\": \"3\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"连连看\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2111\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2017-02-06\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"扫雷\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2712\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2017-10-16\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"单机象棋\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2103\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2017-04-30\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"在线OL\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-GameOL\",\n" +
            "\t\t\t\t\t\"count\": \"2\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"魔兽\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2121\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2017-12-11\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"穿越火线\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2142\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2017-02-26\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t}\n" +
            "\t\t\t]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"zhijiatype\": \"计算机语言\",\n" +
            "\t\t\t\"zhijialist\": [\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"面向对象\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Program\",\n" +
            "\t\t\t\t\t\"count\": \"1\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"Java从入门到放弃\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2199\",\n" +
            "\t\t\t\t\t\t\t\"time\": \"2019-05-23\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"面向过程\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Process\",\n" +
            "\t\t\t\t\t\"count\": \"0\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t}\n" +
            "\t\t\t]\n" +
            "\t\t}\n" +
            "\t]\n" +
            "}\n";
}
