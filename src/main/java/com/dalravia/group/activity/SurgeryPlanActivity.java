/*
 * Edits a group's surgery plan. initData loads the plan text and existing image addresses into a
 * four-column grid with a trailing "ADD" tile. Tapping the tile opens the system picker, and
 * tapping a picture opens the preview. Each picked file is read whole into a base64 data: address
 * and added both to the grid and to mNewImgs. Saving posts the text and only the newly picked
 * images, then closes with RESULT_OK on code 2000.
 */
package com.dalravia.group.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dalravia.R;
import com.dalravia.common.Config;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.dalravia.group.adapter.ImageAdapter;
import com.httpapi.bean.ShouShuJiHua;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手术计划：说明与图片（最多 9 张）。图片从系统选择器选取，保存时以 data: 地址随说明一起提交。
 */
public class SurgeryPlanActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PICK = 1;

    private String current_group_Id;
    private EditText mEtContent;
    private RecyclerView mRcyvImgs;
    /**
     * Holds picture addresses plus, after showImages, at most one "ADD" marker, kept last. The
     * adapter and the preview receive this same list.
     */
    private ArrayList<String> mListImgs;
    private ImageAdapter mAdapterImgs;
    /** 本次新选的图片 */
    private final ArrayList<String> mNewImgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgery_plan);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mEtContent = (EditText) findViewById(R.id.mEtContent);
        mRcyvImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        mRcyvImgs.setLayoutManager(new GridLayoutManager(this, 4));
        mListImgs = new ArrayList<>();
        mAdapterImgs = new ImageAdapter(mListImgs, this);
        mRcyvImgs.setAdapter(mAdapterImgs);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mBtnSave).setOnClickListener(this);
        mAdapterImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tile and the pictures share one click path, and the marker text decides
                // which action runs.
                if ("ADD".equals(mListImgs.get(position))) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK);
                } else {
                    Intent intent = new Intent(SurgeryPlanActivity.this, ImagePreViewActivity.class);
                    // The preview gets the full list and this position and drops the marker
                    // itself. Because the marker is last, the index still points at the same
                    // picture.
                    intent.putStringArrayListExtra("paths", mListImgs);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // This request sends the stored phone value as uid, while save sends the stored user id.
        OkGo.post("https://www.market-api.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_Id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ShouShuJiHua plan = JSON.parseObject(s, ShouShuJiHua.class);
                        // Any other code leaves the form empty with no message and no "ADD" tile.
                        // Loaded images go only into mListImgs, not mNewImgs, so save does not
                        // resend them.
                        if (2000 == plan.getCode()) {
                            mEtContent.setText(plan.getData().getContent());
                            mListImgs.addAll(plan.getData().getImgs());
                            showImages();
                        }
                    }
                });
    }

    /** 不足 9 张时末尾留 "ADD" 格 */
    private void showImages() {
        mListImgs.remove("ADD");
        // Example: with 8 pictures the tile returns as the ninth cell. With 9 it is left off, so
        // no further picture can be picked.
        if (mListImgs.size() < 9) {
            mListImgs.add("ADD");
        }
        mAdapterImgs.setData(mListImgs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Reads until the stream ends, holding the whole file in memory before encoding.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                String type = getContentResolver().getType(uri);
                // If the resolver reports no type, image/jpeg is assumed. NO_WRAP keeps the base64
                // text free of line breaks.
                String img = "data:" + (type == null ? "image/jpeg" : type) + ";base64,"
                        + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                // Kept apart from mListImgs so that only pictures picked on this visit are
                // uploaded.
                mNewImgs.add(img);
                mListImgs.add(img);
                showImages();
            } catch (IOException e) {
                showShortToast("图片读取失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mBtnSave:
                save();
                break;
        }
    }

    private void save() {
        // content is sent untrimmed, and imgs is a JSON array of the data: addresses in mNewImgs,
        // which is empty when nothing was picked.
        OkGo.post("https://www.market-api.example" + Config.PREFIX + "/Group/addshoushuplan")
                .params("gid", current_group_Id)
                .params("uid", SharedPrefUtil.getUserID())
                .params("content", mEtContent.getText().toString())
                .params("imgs", JSON.toJSONString(mNewImgs))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The server's message is shown whatever the code, and the reply is parsed
                        // twice: once for the message, once for the code.
                        showShortToast(JSON.parseObject(s).getString("msg"));
                        if (2000 == JSON.parseObject(s).getIntValue("code")) {
                            // RESULT_OK goes back only on code 2000; on any other code the screen
                            // stays open with its edits.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
