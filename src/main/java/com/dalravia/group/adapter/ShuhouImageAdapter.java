/*
 * Image list that adds only access to the adapter's own path list, returned as the same object
 * rather than a copy.
 */
package com.dalravia.group.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 术后图片（方案、凭证）：只看不加，可取回所显示的列表
 */
public class ShuhouImageAdapter extends ImageAdapter {

    public ShuhouImageAdapter(ArrayList<String> data, Context context) {
        super(data, context);
    }

    public ArrayList<String> getData() {
        return mData;
    }
}
