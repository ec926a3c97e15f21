/*
 * Lists articles page by page for one of three sections, chosen by the int "title" extra, with
 * pull-to-refresh and loading of more pages as the user scrolls. onCreate builds the list and
 * adapter, then runs initView, initEvents and initData. initData creates hmCommonDao and requests
 * page 1. Scroll loads and pull-to-refresh both go through startPostData with the current mPageID.
 * onSuccess clears the list when mPageID is 1 and appends otherwise. Tapping an article opens
 * PanelDetailActivity with that article's fields.
 */
package com.dalravia.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.httpapi.bean.GetArticle;
import com.httpapi.dao.HMCommonDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.common.tools.interfaces.MyOnClickListener;
import com.dalravia.homepage.adapter.PanelAdapter;
import com.dalravia.homepage.watcher.RecycleViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Role: 专业板块的通用列表界面
 */
public class PanelCommActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private View mBack;
    private TextView mTitle;

    /**
     * Section selector read from the "title" extra. It picks the title text and is passed to every
     * getArticle call.
     */
    private int mFlag;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mRVLytmng;
    private PanelAdapter mPanelAdapter;
    private List<GetArticle.DataBean> mPanelList;

    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Page to request next. While it is 1, a reply replaces the list instead of extending it.
     */
    private int mPageID = 1;

    @Override
    public void onSuccess(int flag, Call call, Response response) {
        // No flag is checked, so every success callback is read as an article page taken from
        // getmGetArticle().
        super.onSuccess(flag, call, response);
        mSwipeRefresh.setRefreshing(false);
        // For example, after pages 1 and 2 have loaded, a pull-to-refresh sets mPageID to 1, and
        // the next reply empties the list before adding.
        if (mPageID == 1)
            mPanelList.clear();
        mPanelList.addAll(hmCommonDao.getmGetArticle().getData());
        mPanelAdapter.setData(mPanelList);
    }

    @Override
    public void onError(int flag, Call call, Response response, String errMsg) {
        super.onError(flag, call, response, errMsg);
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void noNetWork() {
        super.noNetWork();
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_panel);
        // When the extra is missing, the default 0 falls into the else branch, like any value
        // other than 1 or 2.
        mFlag = getIntent().getIntExtra("title", 0);
        // The list and adapter are made before initView because initView attaches mPanelAdapter to
        // the RecyclerView.
        mPanelList = new ArrayList<>();
        mPanelAdapter = new PanelAdapter(this, mPanelList);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.mBack);
        mTitle = (TextView) findViewById(R.id.mTitle);
        if (1 == mFlag) {
            mTitle.setText("产业信息");
        } else if (2 == mFlag) {
            mTitle.setText("学术信息");
        } else {
            mTitle.setText("政策法规");
        }
        mRVLytmng = new LinearLayoutManager(this);
        mRVLytmng.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(mRVLytmng);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPanelAdapter);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefresh);
        mSwipeRefresh.setColorSchemeResources(R.color.title_blue);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecycleViewLoadMoreListener(mRVLytmng) {
            @Override
            public void onLoadMore(int currentPage) {
                // The listener's page number becomes mPageID, so startPostData requests exactly
                // that page.
                mPageID = currentPage;
                startPostData();
            }
        });
        mPanelAdapter.setOnClickListener(new MyOnClickListener() {
            @Override
            public void click(int position) {
                // The position indexes mPanelList, the same list the adapter displays.
                GetArticle.DataBean b = mPanelList.get(position);
                Intent intent = new Intent(PanelCommActivity.this, PanelDetailActivity.class);
                intent.putExtra("aid", b.getId());
                intent.putExtra("title", b.getTitle());
                intent.putExtra("content", b.getSummary());
                intent.putExtra("img", b.getImg());
                intent.putExtra("url", b.getUrl());
                // 2222 is also the result code that PanelDetailActivity sets when it closes.
                startActivityForResult(intent, 2222);
            }

            @Override
            public void longClick(int position) {

            }
        });
    }

    private HMCommonDao hmCommonDao;

    @Override
    protected void initData() {
        // hmCommonDao is created only here, after initEvents has registered the listeners. Those
        // listeners fire only on later user input, so they find it set.
        hmCommonDao = new HMCommonDao(this, this);
        // The first load passes true as the last argument, while startPostData passes false.
        hmCommonDao.getArticle(2, SharedPrefUtil.getUserID(), mPageID, mFlag, true);
    }

    private void startPostData() {
        hmCommonDao.getArticle(2, SharedPrefUtil.getUserID(), mPageID, mFlag, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mBack:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next onSuccess clear the list before adding the new page.
        mPageID = 1;
        startPostData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
