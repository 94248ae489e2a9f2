package app.listener;

import android.view.View;

/**
 * A tap on a cell of a SimpleListAdapter.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
