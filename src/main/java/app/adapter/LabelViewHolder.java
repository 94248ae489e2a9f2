/*
 * Holds the single category label TextView of a row, found once by id when the holder is created.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldato.panjiang.R;

public class LabelViewHolder extends RecyclerView.ViewHolder{
    public TextView label;

    public LabelViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.category_label_tv);
    }
}
