package app.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that binds one item of type T; adapters call bind from onBindViewHolder.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T item, int position);
}
