/*
 * Shows one article in a WebView, with buttons to go back, share it and add or remove it from
 * favourites. The article's id, title, summary, image and url arrive as intent extras. initData
 * loads the url and asks for the article's favourite status. onSuccess dispatches on the flag: 7
 * applies the fetched status, 9 marks the article added and 8 marks it removed. Each of these
 * updates isAddCollect and the icon together. The on-screen back button and the hardware back key
 * both go through back(), which sets result 2222 before finishing.
 */
package com.dalravia.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.httpapi.bean.CollectStatus;
import com.httpapi.dao.HMCommonDao;
import com.dalravia.R;
import com.dalravia.common.activity.BaseActivity;
import com.dalravia.common.tools.SharedPrefUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Role: 专业板块详情界面
 */
public class PanelDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCollect;
    private ImageView mBack;
    private TextView mShare;

    /**
     * Whether the article is currently a favourite. It stays false until a flag 7 status reply
     * arrives.
     */
    private boolean isAddCollect;

    private WebView mWebView;
    private String mAID;
    private String mTitle;
    private String mContent;
    private String mImg;
    private String mUrl;

    private HMCommonDao hmCommonDao;

    @Override
    public void onSuccess(int flag, Call call, Response response) {
        super.onSuccess(flag, call, response);
        switch (flag) {
            case 9:
                showShortToast("收藏成功");
                isAddCollect = true;
                mCollect.setImageResource(R.mipmap.sy_shoucang_x_xh);
                break;
            case 8:
                showShortToast("取消收藏成功");
                isAddCollect = false;
                mCollect.setImageResource(R.mipmap.sy_shoucang_w_xh);
                break;
            case 7:
                CollectStatus collectStatus = hmCommonDao.getmCollectStatus();
                // A status of 1 means collected, and any other value is treated as not collected.
                if (1 == collectStatus.getData().getStatus()) {
                    isAddCollect = true;
                    mCollect.setImageResource(R.mipmap.sy_shoucang_x_xh);
                } else {
                    isAddCollect = false;
                    mCollect.setImageResource(R.mipmap.sy_shoucang_w_xh);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_panel);
        Intent intent = getIntent();
        // Without an intent, every article field stays null.
        if (intent != null) {
            mAID = intent.getStringExtra("aid");
            mTitle = intent.getStringExtra("title");
            mContent = intent.getStringExtra("content");
            mImg = intent.getStringExtra("img");
            mUrl = intent.getStringExtra("url");
        }
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.mBack);
        mCollect = (ImageView) findViewById(R.id.mCollect);
        mShare = (TextView) findViewById(R.id.mShare);
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hmCommonDao = new HMCommonDao(this, this);
        // The page content comes from the url extra alone. Title and summary are used only for
        // sharing.
        mWebView.loadUrl(mUrl);
        hmCommonDao.collectStatus(2, mAID, SharedPrefUtil.getUserID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                back();
                break;
            case R.id.mShare:
                fenxiangPanel();
                break;
            case R.id.mCollect:
                // The request is chosen from isAddCollect, which changes only when a flag 8 or 9
                // reply arrives. A tap before the status reply therefore calls addCollect, and two
                // quick taps send the same request twice.
                if (isAddCollect) {
                    hmCommonDao.delCollect(2, mAID, SharedPrefUtil.getUserID());
                } else {
                    hmCommonDao.addCollect(2, mAID, SharedPrefUtil.getUserID());
                }
                break;
        }
    }


    ShareAction sa;


    private void fenxiangPanel() {
        // The ShareAction is built once and reused. Title, text, image and target url are set
        // again on every open, so they follow the current fields.
        if (sa == null) {
            sa = new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setListenerList(umShareListener);
        }
        sa.withTitle(mTitle)
                .withText(mContent)
                .withMedia(new UMImage(this, R.mipmap.ic_launcher))
                .withTargetUrl(mUrl)
                .open();
    }

    /**
     * As a field initializer it is set when the activity is constructed, before any share click
     * can use it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showShortToast(platform + " 分享完成");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showShortToast(platform + " 分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showShortToast(platform + " 分享取消");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so the 2222 result is always set.
        // Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // 2222 matches the request code that PanelCommActivity uses when starting this screen.
        setResult(2222);
        finish();
    }
}
