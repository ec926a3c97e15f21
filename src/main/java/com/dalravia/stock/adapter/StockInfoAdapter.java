/*
 * Binds a list of stock entries to rows, showing a group title above each row whose model value
 * differs from the row before it. In check mode every row shows a checkbox and the last row shows
 * a footer that selects or clears all rows. Selection lives in a map keyed by adapter position,
 * and getSlist turns that map back into the selected entries. Row taps go to the listener set
 * through setOnItemClickListener, which must be registered before any row is tapped because the
 * click handler calls it directly.
 */
package com.dalravia.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravia.R;
import com.dalravia.stock.bean.StockInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockInfoAdapter extends RecyclerView.Adapter<StockInfoAdapter.ViewHolder> {
    private List<StockInfoBean> data;
    private Context context;
    /**
     * Selection state keyed by adapter position, so it follows indexes and not entries; a missing
     * key and a null value both read as unchecked when binding.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * When true, rows show their checkbox and the last row shows the select-all footer.
     */
    private boolean showcheck = false;
    /**
     * Reused buffer for getSlist, cleared and refilled on every call, so a reference kept by a
     * caller changes on the next call.
     */
    private List<StockInfoBean> slist = new ArrayList<>();

    public boolean isShowcheck() {
        return showcheck;
    }

    /**
     * Rebinds every row so checkboxes and the footer appear or disappear at once.
     */
    public void setShowcheck(boolean showcheck) {
        this.showcheck = showcheck;
        notifyDataSetChanged();
    }

    public StockInfoAdapter(List<StockInfoBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    /**
     * Collects entries for keys with a non-null value, in the map's iteration order; for example
     * {0:true, 1:null, 2:true} yields data items 0 and 2. Every key must still be a valid index
     * into data.
     */
    public List<StockInfoBean> getSlist() {
        slist.clear();
        for (Map.Entry<Integer,Boolean> entry : map.entrySet()) {
            // unchecked positions keep their key with a null value
            if (entry.getValue() != null){
                slist.add(data.get(entry.getKey()));
            }
        }
        return slist;
    }

    /**
     * getSlist clears and refills whatever list is held here, so a list passed in is emptied on
     * the next getSlist call.
     */
    public void setSlist(List<StockInfoBean> slist) {
        this.slist = slist;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_auther_head;
        TextView tv_stock_lot;
        TextView tv_stock_from;
        TextView tv_stock_address;
        TextView tv_stock_intime;
        TextView tv_stock_allowtime;
        TextView tv_auther_title;
        LinearLayout ll_stock_footer;
        CheckBox cb_kucun;
        CheckBox cb_kucunall;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_kucun = itemView.findViewById(R.id.cb_kucun);
            cb_kucunall = itemView.findViewById(R.id.cb_kucunall);
            tv_stock_lot = itemView.findViewById(R.id.tv_stock_lot);
            tv_auther_title = itemView.findViewById(R.id.tv_auther_title);
            tv_stock_from = itemView.findViewById(R.id.tv_stock_from);
            tv_stock_address = itemView.findViewById(R.id.tv_stock_address);
            tv_stock_intime = itemView.findViewById(R.id.tv_stock_intime);
            tv_stock_allowtime = itemView.findViewById(R.id.tv_stock_allowtime);
            ll_stock_footer = itemView.findViewById(R.id.ll_stock_footer);
        }
    }

    /**
     * Returns the live selection map, so changes made through it affect the next bind.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        // Replacing the map does not rebind rows; call notifyDataSetChanged to show the new state.
        this.map = map;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stock_zhijialist,
                viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, position);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_stock_lot.setText(data.get(position).getLot());
        holder.tv_stock_from.setText("来源：" + data.get(position).getOrigin());
        holder.tv_stock_address.setText("所在地：" + data.get(position).getArea());
        holder.tv_stock_intime.setText("入库时间：" + data.get(position).getRukutime());
        holder.tv_stock_allowtime.setText("有效时间：" + data.get(position).getYouxiaotime());
        // The first row always gets a title; a later row shows one only when its model differs
        // from the previous row's, so models A, A, B show titles at rows 0 and 2.
        if (position == 0 || data.size() <= 1) {
            holder.tv_auther_title.setVisibility(View.VISIBLE);
        } else {
            if (data.get(position).getXinghao().equals(
                    data.get(position - 1).getXinghao())) {
                holder.tv_auther_title.setVisibility(View.GONE);
            } else {
                holder.tv_auther_title.setVisibility(View.VISIBLE);
            }
        }

        // The footer appears only on the last row, and only in check mode.
        if (position == data.size() - 1 && showcheck) {
            holder.ll_stock_footer.setVisibility(View.VISIBLE);
        } else {
            holder.ll_stock_footer.setVisibility(View.GONE);
        }
        holder.tv_auther_title.setText(data.get(position).getZhijiatype() + "  " + data.get(position).getXinghao());
        if (showcheck) {
            holder.cb_kucun.setVisibility(View.VISIBLE);
        } else {
            holder.cb_kucun.setVisibility(View.GONE);
        }
        // A recycled holder may carry an old checked state, so it is set on every bind.
        if (map.get(position) == null) {
            holder.cb_kucun.setChecked(false);
        } else {
            holder.cb_kucun.setChecked(true);
        }
        // Toggles this position between true and null, keeping the key, then rebinds all rows so
        // every checkbox matches the map.
        holder.cb_kucun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.get(position) == null) {
                    map.put(position, true);
                } else {
                    map.put(position, null);
                }
                notifyDataSetChanged();
            }
        });
        // The whole footer is the click target, so the select-all box is flipped by hand and every
        // position is written to match it.
        holder.ll_stock_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.cb_kucunall.isChecked()) {
                    holder.cb_kucunall.setChecked(false);
                    checkall(false);
                } else {
                    holder.cb_kucunall.setChecked(true);
                    checkall(true);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Writes every index from 0 to size minus 1, using null rather than removal for unchecked so
     * getSlist skips those keys.
     */
    private void checkall(boolean checked) {
        for (int i = 0; i < data.size(); i++) {
            if (checked) {
                map.put(i, true);
            } else {
                map.put(i, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
