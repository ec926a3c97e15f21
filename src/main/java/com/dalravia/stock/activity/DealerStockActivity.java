/*
 * Hosts a StockFragment as the whole screen. It passes the launching intent's "uid" string on as
 * the fragment's "uid" argument.
 */
package com.dalravia.stock.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalravia.stock.frame.StockFragment;

/**
 * 经销商的库存：以 "uid" 打开库存页（标题 我的经销商，返回键关闭本界面）
 */
public class DealerStockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            StockFragment fragment = new StockFragment();
            Bundle args = new Bundle();
            args.putString("uid", getIntent().getStringExtra("uid"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
