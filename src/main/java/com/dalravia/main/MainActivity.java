/*
 * Runs the main screen with three tabs. Index 0 toggles a home layout holding three article-panel
 * shortcuts, while 1 and 2 are fragments attached into main_container on first use. onCreate
 * builds the views, wires the clicks, and then initData opens tab 0. selectTab is the one place
 * that switches the content and recolors the tab labels.
 */
package com.dalravia.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.group.activity.GroupCreateStep1DrActivity;
import com.dalravia.group.frame.GroupFragment;
import com.dalravia.homepage.activity.PanelCommActivity;
import com.dalravia.stock.frame.StockFragment;

/**
 * 主界面：首页、群组、库存三个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private View mHome;
    private TextView[] mTabViews;
    /** The tabs' fragments; the home tab (0) is a plain view. */
    private Fragment[] mTabs = new Fragment[3];
    /**
     * A value of -1 means no tab is open yet, so the first selectTab(0) is not skipped by the
     * equality check.
     */
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mHome = findViewById(R.id.ll_home);
        mTabViews = new TextView[]{(TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_group), (TextView) findViewById(R.id.tv_tab_stock)};
        // Both fragments are created here but are attached only when their tab is first selected.
        mTabs[1] = new GroupFragment();
        mTabs[2] = new StockFragment();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.tv_panel_industry).setOnClickListener(this);
        findViewById(R.id.tv_panel_academic).setOnClickListener(this);
        findViewById(R.id.tv_panel_policy).setOnClickListener(this);
        for (TextView tab : mTabViews) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        for (int i = 1; i < mTabs.length; i++) {
            // A null slot would hide its label. Since both fragments are set in initView, both
            // labels show.
            mTabViews[i].setVisibility(mTabs[i] == null ? View.GONE : View.VISIBLE);
        }
        selectTab(0);
    }

    /** Shows the tab's content and hides the others' (fragments through hide, as they expect). */
    public void selectTab(int index) {
        // Reselecting the open tab returns at once, so no transaction is built.
        if (index == mCurrent) {
            return;
        }
        mCurrent = index;
        mHome.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The loop starts at 1 because slot 0 is always null; the home tab is the view toggled
        // above.
        for (int i = 1; i < mTabs.length; i++) {
            Fragment f = mTabs[i];
            if (f == null) {
                continue;
            }
            if (i == index) {
                // The first visit adds the fragment and later visits show that same instance, so
                // switching tabs does not recreate it.
                if (f.isAdded()) {
                    ft.show(f);
                } else {
                    ft.add(R.id.main_container, f);
                }
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // commit is scheduled rather than run at once, so the labels below recolor before the
        // fragment change is applied.
        ft.commit();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setTextColor(getResources().getColor(i == index ? R.color.title_blue : R.color.text_grey));
        }
    }

    private void openPanel(int panel) {
        Intent intent = new Intent(this, PanelCommActivity.class);
        // The "title" extra carries a number from 1 to 3, taken from the click cases below, not
        // text.
        intent.putExtra("title", panel);
        startActivity(intent);
    }

    /** 群组标签的“建群” */
    public void createGroup(View v) {
        startActivity(new Intent(this, GroupCreateStep1DrActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_panel_industry:
                openPanel(1);
                break;
            case R.id.tv_panel_academic:
                openPanel(2);
                break;
            case R.id.tv_panel_policy:
                openPanel(3);
                break;
            case R.id.tv_tab_home:
                selectTab(0);
                break;
            case R.id.tv_tab_group:
                selectTab(1);
                break;
            case R.id.tv_tab_stock:
                selectTab(2);
                break;
        }
    }
}
