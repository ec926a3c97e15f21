/*
 * Stand-in for Umeng's share (com.umeng.socialize.ShareAction), not rebuilt: open() lists the
 * given platforms in a dialog; a pick answers the listener's onResult(platform), and backing out
 * picks no platform, so it answers nothing. Nothing is sent anywhere.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;
    private String mTitle;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        mListener = listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Text, image and link are dropped here; Umeng's share carries them to the picked platform.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public void open() {
        String[] names = new String[mPlatforms.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mPlatforms[i].name();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // Fires on the pick with nothing shared, unlike Umeng, which reports
                            // after the share completes; onError and onCancel never fire here.
                            mListener.onResult(mPlatforms[which]);
                        }
                    }
                })
                .show();
    }
}
