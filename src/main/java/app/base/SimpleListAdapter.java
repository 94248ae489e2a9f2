package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.listener.OnItemClickListener;

/**
 * The cells of a GridViewPager: one view of the given layout per item, bound by the subclass.
 */
public abstract class SimpleListAdapter<T> {
    private final int layoutId;
    private final List<T> items;
    private OnItemClickListener<T> onItemClickListener;

    public SimpleListAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public abstract void bind(View view, int position, T item);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** Inflates and binds the cell of one item; a tap on it goes to the item click listener. */
    public View getView(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final T item = items.get(position);
        bind(view, position, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, item);
                }
            }
        });
        return view;
    }
}
