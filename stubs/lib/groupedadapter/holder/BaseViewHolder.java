/*
 * Stands in for the grouped adapter library (lib.groupedadapter): a row's holder that finds and
 * fills its views by id.
 */
package lib.groupedadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        return itemView.findViewById(id);
    }

    public BaseViewHolder setText(int id, String text) {
        ((TextView) get(id)).setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ((ImageView) get(id)).setImageResource(resId);
        return this;
    }
}
