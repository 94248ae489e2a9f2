/*
 * Shows channels in a RecyclerView and switches their look between a normal mode and an edit mode.
 * setEditMode changes the shared editMode flag and rebinds every row, and onBindViewHolder reads
 * that flag together with each item's fixed state to pick the background, the text colour and
 * whether the cover image shows. Each row's click is routed through dispatchItemClick, which also
 * reads editMode before anything reaches the registered ChannelClickListener.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.panjiang.R;

import app.listener.ChannelClickListener;

import java.util.List;

public class ChannelEditAdapter extends RecyclerView.Adapter<ChannelEditViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ChannelItem> channels;
    /**
     * Boxed Boolean that starts false; it is unboxed in dispatchItemClick and onBindViewHolder, so
     * it must not be set to null.
     */
    public Boolean editMode = false;
    public ChannelClickListener listener;

    // Clicks are only forwarded while in edit mode.
    private void dispatchItemClick(int position, View view) {

        if (listener != null && editMode) {
            listener.onItemClick(view, position);

        }

    }

    public void setOnItemClickListener(ChannelClickListener listener) {
        this.listener = listener;

    }

    public void setEditMode(Boolean editable) {
        this.editMode = editable;
        // Rebinding all rows is what makes the new mode visible, because the look of a row is
        // decided only in onBindViewHolder.
        notifyDataSetChanged();

    }

    public void setChannels(List<ChannelItem> items) {
        // Only swaps the reference, with no notify call, so the caller has to refresh the list for
        // the change to show.
        this.channels = items;

    }

    public ChannelEditAdapter(List<ChannelItem> items, Context context) {
        this.channels = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ChannelEditViewHolder holder, final int position) {

        ChannelItem item = channels.get(position);

        holder.titleText.setText(item.getChannel_name());

        // There are three looks. Outside edit mode every item is plain with the cover hidden. In
        // edit mode a fixed item gets the fixed background and colour with the cover hidden, and
        // any other item shows the cover on the plain background.
        if (!editMode) {
            holder.coverImage.setVisibility(View.INVISIBLE);
            holder.titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_channel));
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_item_channel));

        } else {
            if (item.isFixed()) {
                holder.coverImage.setVisibility(View.INVISIBLE);
                holder.titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_channel_fixed));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_item_channel_fixed));

            } else {
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.titleText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_item_channel));
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_item_channel));

            }

        }

        // The lambda captures the position this row was bound at, and dispatchItemClick then
        // decides whether the click goes anywhere.
        holder.itemView.setOnClickListener(
                view -> dispatchItemClick(position, view)
        );

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return channels != null ? channels.size() : 0;

    }

    @Override
    public ChannelEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = inflater.inflate(R.layout.item_channel_edit, parent, false);
        return new ChannelEditViewHolder(layoutView);

    }
}
