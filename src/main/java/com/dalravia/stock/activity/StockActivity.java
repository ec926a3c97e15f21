/*
 * Shows one sub-warehouse's stock rows, fetched by the intent's "id" through MarketOrderDao, in a
 * StockInfoAdapter that can switch a checkbox mode on and off. The activity is the DAO's screen,
 * so the reply arrives in onSuccess with id 18. There it refills the shared list and notifies the
 * adapter. An adapter observer reruns showTitle on each full change, which keeps the selected
 * count and the select/cancel label in step.
 */
package com.dalravia.stock.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.stock.adapter.StockInfoAdapter;
import com.dalravia.stock.bean.StockInfoBean;
import com.httpapi.dao.MarketOrderDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分库的库存明细（"id"）：按型号分组；标题栏的 选择/取消 切换选择模式，选择时标题显示已选数量
 */
public class StockActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_select;
    private RecyclerView rv_stock_info;
    private StockInfoAdapter adapter;
    /**
     * The adapter is given this same list, so clearing and refilling it in place is what changes
     * the rows.
     */
    private List<StockInfoBean> list = new ArrayList<>();
    private MarketOrderDao marketOrderDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_select = (TextView) findViewById(R.id.tv_select);
        rv_stock_info = (RecyclerView) findViewById(R.id.rv_stock_info);
        // The activity passes itself both as the context and as the screen that receives the
        // replies.
        marketOrderDao = new MarketOrderDao(this, this);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        tv_select.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rv_stock_info.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StockInfoAdapter(list, this);
        adapter.setOnItemClickListener(new StockInfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 选择模式下点一行即勾选/取消该行
                if (adapter.isShowcheck()) {
                    // performClick runs the checkbox's own click handling, so tapping the row and
                    // tapping the box take the same path.
                    view.findViewById(R.id.cb_kucun).performClick();
                }
            }
        });
        // 勾选、全选与模式切换都会刷新适配器，标题随之更新
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Fires on notifyDataSetChanged; onChanged is the only callback overridden here.
                showTitle();
            }
        });
        rv_stock_info.setAdapter(adapter);
        // Sets the first title before any data arrives, since the observer fires only on later
        // changes.
        showTitle();
        // The request is answered later through onSuccess, and until then the list stays empty.
        marketOrderDao.kunCunInfo(getIntent().getStringExtra("id"));
    }

    private void showTitle() {
        if (adapter.isShowcheck()) {
            tv_title.setText("已选" + adapter.getSlist().size() + "件");
            tv_select.setText("取消");
        } else {
            tv_title.setText("库存明细");
            tv_select.setText("选择");
        }
    }

    @Override
    public void onSuccess(int id, Call call, Response response) {
        super.onSuccess(id, call, response);
        switch (id) {
            // 18 is the id that this screen's kunCunInfo reply arrives with. Other ids get only
            // the base class handling above.
            case 18:
                // Clearing first means a repeated reply replaces the rows rather than adding to
                // them.
                list.clear();
                list.addAll(marketOrderDao.getmKunCunInfo().getData());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.tv_select:
                // The title is not set here; it follows from the adapter's change notice reaching
                // the observer.
                adapter.setShowcheck(!adapter.isShowcheck());
                break;
        }
    }
}
