/*
 * Full-screen viewer for one picture out of a list handed in by the picking screen. It drops the
 * "ADD" tile, shows a one-based counter, loads the picture with Glide and closes on a tap.
 */
package com.dalravia.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 图片预览：显示 "paths" 中第 "position" 张，只计图片（不计末尾的 "ADD" 格），点击关闭
 */
public class ImagePreViewActivity extends BaseActivity {
    private ImageView iv_preview;
    private TextView tv_preview_index;
    private ArrayList<String> mPaths;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // a copy: the caller's list keeps its "ADD" tile
        mPaths = new ArrayList<>(getIntent().getStringArrayListExtra("paths"));
        // remove(Object) drops only the first "ADD". The picking screen keeps that tile last, so
        // the positions of the real pictures do not change.
        mPaths.remove("ADD");
        mPosition = getIntent().getIntExtra("position", 0);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        tv_preview_index = (TextView) findViewById(R.id.tv_preview_index);
    }

    @Override
    protected void initEvents() {
        iv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Example: position 2 in a list of 5 pictures shows "3/5".
        tv_preview_index.setText((mPosition + 1) + "/" + mPaths.size());
        Glide.with(this).load(mPaths.get(mPosition)).placeholder(R.mipmap.ic_image).into(iv_preview);
    }
}
