/*
 * Holds the image and five text views of one stock row, looked up once when the holder is built so
 * binding code can fill them without searching the layout again. The fields have package access,
 * so adapters in the same package read them directly.
 */
package com.dalravia.two.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravia.R;

public class DescHolder extends RecyclerView.ViewHolder {
    ImageView iv_auther_head;
    TextView tv_stock_lot;
    TextView tv_stock_from;
    TextView tv_stock_address;
    TextView tv_stock_intime;
    TextView tv_stock_allowtime;

    public DescHolder(View itemView) {
        super(itemView);
        initView();
    }
    /**
     * Runs from the constructor, after super has set itemView, which the lookups need.
     */
    private void initView() {
        iv_auther_head= itemView.findViewById(R.id.iv_auther_head);
        tv_stock_lot= itemView.findViewById(R.id.tv_stock_lot);
        tv_stock_from= itemView.findViewById(R.id.tv_stock_from);
        tv_stock_address= itemView.findViewById(R.id.tv_stock_address);
        tv_stock_intime= itemView.findViewById(R.id.tv_stock_intime);
        tv_stock_allowtime= itemView.findViewById(R.id.tv_stock_allowtime);
    }
}
