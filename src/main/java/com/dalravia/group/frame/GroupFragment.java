/*
 * Shows a paged list of groups in a vertical RecyclerView, with pull-to-refresh and loading of
 * further pages as the user scrolls. onCreateView runs initView, initEvents and initData in that
 * order, and initData sends the first request for page 1. Replies come back through onSuccess,
 * which fills mGroupList and hands it to the adapter. onError and noNetWork only stop the refresh
 * spinner. Tapping a row opens ChatActivity for that group, and a result code of 110 from there
 * reloads the list.
 */
package com.dalravia.group.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.httpapi.bean.GetGroupList;
import com.httpapi.dao.HMCommonDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseFragment;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.easemod.ui.ChatActivity;
import com.dalravia.group.adapter.GroupAdapter;
import com.dalravia.homepage.watcher.RecycleViewLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述：组碎片
 */
public class GroupFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rv_group;
    private TextView tv_newnotice;

    /**
     * Only flag 5 is acted on. A success with any other flag leaves the list and the spinner as
     * they are.
     */
    @Override
    public void onSuccess(int flag, Call call, Response response) {
        super.onSuccess(flag, call, response);
        switch (flag) {
            case 5:
                // Page 1 replaces the list and later pages are appended. For example, pages 1 and
                // 2 with 10 groups each leave 20 rows, and a new page-1 reply brings it back to
                // 10.
                if (mPage == 1) {
                    mGroupList.clear();
                }
                mGroupList.addAll(mHMCommonDao.getmGetGroupList().getData());
                mGroupAdapter.setData(mGroupList);
                srl_group.setRefreshing(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onError(int flag, Call call, Response response, String errMsg) {
        super.onError(flag, call, response, errMsg);
        srl_group.setRefreshing(false);
    }

    @Override
    public void noNetWork() {
        super.noNetWork();
        srl_group.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frame_group, container, false);
        // The order matters: initEvents needs srl_group and mRVLytmng from initView, and initData
        // needs mGroupList and mHMCommonDao, which are also made there.
        initView(v);
        initEvents();
        initData();
        return v;
    }

    private SwipeRefreshLayout srl_group;
    private LinearLayoutManager mRVLytmng;
    private List<GetGroupList.DataBean> mGroupList;
    private HMCommonDao mHMCommonDao;
    private RecycleViewLoadMoreListener mRecycleViewLoadMoreListener;
    private int mPage = 1;
    private String mUid;
    private GroupAdapter mGroupAdapter;

    @Override
    protected void initView(View v) {
        rv_group = (RecyclerView) v.findViewById(R.id.rv_group);
        mRVLytmng = new LinearLayoutManager(getActivity());
        mRVLytmng.setOrientation(OrientationHelper.VERTICAL);
        rv_group.setLayoutManager(mRVLytmng);
        rv_group.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes need no relayout of the view itself.
        rv_group.setHasFixedSize(true);

        srl_group = (SwipeRefreshLayout) v.findViewById(R.id.srl_group);

        srl_group.setColorSchemeResources(R.color.title_blue);
        // This one list is shared by the adapter, onSuccess and the click handler, so a clicked
        // position indexes straight into it.
        mGroupList = new ArrayList<>();
        mHMCommonDao = new HMCommonDao(getActivity(), this);
        mUid = SharedPrefUtil.getUserID();
        tv_newnotice = (TextView) v.findViewById(R.id.tv_newnotice);
    }

    public void shouNotice(boolean toshow) {
    }


    @Override
    protected void initEvents() {
        srl_group.setOnRefreshListener(this);
        mRecycleViewLoadMoreListener = new RecycleViewLoadMoreListener(mRVLytmng) {
            @Override
            public void onLoadMore(int currentPage) {
                // The listener's page number is copied into mPage before the request, so onSuccess
                // can tell from mPage whether to clear or append.
                mPage = currentPage;
                mHMCommonDao.getGroupList(3, mUid, mPage, true);

            }
        };
        rv_group.addOnScrollListener(mRecycleViewLoadMoreListener);

    }

    @Override
    protected void initData() {
        mGroupAdapter = new GroupAdapter(mGroupList, getActivity());
        rv_group.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemClickListener(new GroupAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // 2: group chat
                intent.putExtra("chatType", 2);
                intent.putExtra("current_group_Id", mGroupList.get(position).getGid());
                intent.putExtra("current_group_Name", mGroupList.get(position).getName());
                intent.putExtra("current_group_url", mGroupList.get(position).getShorturi());
                startActivityForResult(intent, 0);
            }
        });
        // Initial load of page 1. This call and scroll loads pass true as the last argument, while
        // pull-to-refresh passes false.
        mHMCommonDao.getGroupList(2, mUid, mPage, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 110 triggers a reload, and requestCode is ignored. The reload uses mPage
        // as it stands, so at page 3 the reply is appended rather than replacing the list.
        if (110 == resultCode) {
            mHMCommonDao.getGroupList(2, mUid, mPage, true);

        }

    }

    @Override
    public void onRefresh() {
        // The page and the scroll listener are reset together, because onLoadMore copies the
        // listener's page into mPage. The page-1 reply then clears the list in onSuccess.
        this.mPage = 1;
        this.mRecycleViewLoadMoreListener.initListener();
        mHMCommonDao.getGroupList(2, mUid, this.mPage, false);
    }

    /**
     * desc:刷新界面
     */
    public void refresh() {

        // The guard is needed because mGroupAdapter only exists once initData has run during
        // onCreateView.
        if (mGroupAdapter != null) {
            mGroupAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the last value given to onHiddenChanged, so onResume skips the refresh while the
     * fragment is hidden. It starts as false.
     */
    protected boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }
}
