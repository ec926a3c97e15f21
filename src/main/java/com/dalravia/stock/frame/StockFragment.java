/*
 * Shows a user's stock groups in a vertical list with a total count. The user id comes from the
 * fragment arguments; when it is empty the signed-in user's id is used, the back button is hidden
 * and the title reads "库存", otherwise the back button shows and the title reads "我的经销商". initData
 * sends the request through MarketOrderDao, and the result comes back through onSuccess, which
 * refills the shared list and hands it to the adapter. Tapping a row opens StockActivity with that
 * row's id.
 */
package com.dalravia.stock.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.httpapi.bean.KunCunHome;
import com.httpapi.dao.MarketOrderDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseFragment;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.stock.activity.StockActivity;
import com.dalravia.stock.adapter.StockAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class StockFragment extends BaseFragment {
    private LinearLayout ll_stock_all;
    private RecyclerView rv_stock;
    private ImageView iv_setting_back;
    private TextView tv_title;
    private StockAdapter sadapter;
    /**
     * Empty means no user was passed in, which initData treats as the signed-in user.
     */
    private String uid = "";
    /**
     * Shared with the adapter and the row click handler, so it is refilled in place rather than
     * replaced.
     */
    private List<KunCunHome.DataBean.FenkulistBean> fenkulist;
    private TextView tv_stock_allcount;
    private MarketOrderDao marketOrderDao;

    @Override
    public void onSuccess(int tag, Call call, Response response) {
        // Only tag 17 is handled here; its parsed result is read from the DAO rather than from the
        // raw response.
        super.onSuccess(tag, call, response);
        switch (tag){
            case 17:
                KunCunHome.DataBean data = marketOrderDao.getmKunCunHome().getData();
                // Clearing and refilling keeps the same list instance the click handler indexes
                // into.
                fenkulist.clear();
                fenkulist.addAll(data.getFenkulist());
                tv_stock_allcount.setText(data.getAllcount());
                sadapter.setdata(fenkulist);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frame_stock, container, false);
        Bundle bundle = getArguments();
        if(bundle != null){
            uid = bundle.getString("uid");
        }
        // initView must run first, because it creates the list and DAO that initData uses.
        initView(v);
        initEvents();
        initData();
        return v;
    }

    @Override
    protected void initView(View v) {
        iv_setting_back = v.findViewById(R.id.iv_setting_back);
        tv_title = v.findViewById(R.id.tv_title);
        ll_stock_all = v.findViewById(R.id.ll_stock_all);
        rv_stock = v.findViewById(R.id.rv_stock);
        tv_stock_allcount = v.findViewById(R.id.tv_stock_allcount);
        fenkulist = new ArrayList<>();
        marketOrderDao = new MarketOrderDao(getActivity(), this);
    }

    @Override
    protected void initEvents() {
        iv_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Choosing the user and setting the header happen before the request, so the request
        // always uses the resolved id.
        if(uid.equals("")){
            uid = SharedPrefUtil.getUserID();
            iv_setting_back.setVisibility(View.GONE);
            tv_title.setText("库存");
        }else{
            iv_setting_back.setVisibility(View.VISIBLE);
            tv_title.setText("我的经销商");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_stock.setLayoutManager(linearLayoutManager);
        sadapter = new StockAdapter(fenkulist, getActivity());
        rv_stock.setAdapter(sadapter);
        sadapter.setOnItemClickListener(new StockAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), StockActivity.class);
                // The position indexes fenkulist, which matches the adapter rows after each
                // refill.
                intent.putExtra("id", fenkulist.get(position).getId());
                startActivity(intent);
            }
        });
        // Starts the first load; rows appear only once onSuccess receives the result.
        marketOrderDao.kunCunHome(uid);
    }

    /**
     * Repeats the request for the same resolved user, for example after stock changes elsewhere.
     */
    public void refresh(){
        marketOrderDao.kunCunHome(uid);
    }
}
