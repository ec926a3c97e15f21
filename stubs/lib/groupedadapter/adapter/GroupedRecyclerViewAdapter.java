/*
 * Stands in for the grouped adapter library (lib.groupedadapter): a RecyclerView adapter showing
 * groups, each as an optional header, its children and an optional footer.
 */
package lib.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    /**
     * Only child clicks are reported here; the library also has header and footer click listeners.
     */
    private OnChildClickListener mOnChildClickListener;

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** The adapter position of a child. */
    public int getPositionForChild(int groupPosition, int childPosition) {
        int position = childPosition + (hasHeader(groupPosition) ? 1 : 0);
        for (int g = 0; g < groupPosition; g++) {
            position += countOf(g);
        }
        return position;
    }

    private int countOf(int g) {
        return (hasHeader(g) ? 1 : 0) + getChildrenCount(g) + (hasFooter(g) ? 1 : 0);
    }

    /** {group, type, child} at an adapter position. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            if (hasHeader(g) && position-- == 0) {
                return new int[]{g, TYPE_HEADER, -1};
            }
            if (position < getChildrenCount(g)) {
                return new int[]{g, TYPE_CHILD, position};
            }
            position -= getChildrenCount(g);
            if (hasFooter(g) && position-- == 0) {
                return new int[]{g, TYPE_FOOTER, -1};
            }
        }
        throw new IndexOutOfBoundsException("no item at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += countOf(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers, footers and children each get one fixed type here, unlike the library, whose
        // getHeaderViewType, getFooterViewType and getChildViewType methods can be overridden to
        // give a type per group or child.
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        int[] now = locate(holder.getLayoutPosition());
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[0], now[2]);
                    }
                }
            });
        }
    }
}
