/*
 * Lists channel names as tappable labels in a RecyclerView. onBindViewHolder sets each label's
 * text and, once a ChannelClickListener has been set, forwards a tap on the label together with
 * the row's position. setChannels replaces the list without notifying, so callers have to refresh
 * the view themselves.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.panjiang.R;

import app.listener.ChannelClickListener;

import java.util.List;

public class ChannelSelectAdapter extends RecyclerView.Adapter<LabelViewHolder> {

    public Context context;
    public List<ChannelItem> channels;
    public LayoutInflater inflater;
    public ChannelClickListener listener;

    public ChannelSelectAdapter(Context context, List<ChannelItem> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.channels = items;
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        holder.label.setText(channels.get(position).getChannel_name());
        // The listener is checked at bind time, so rows bound before setOnItemClickListener is
        // called get no click handler until they are bound again.
        if (listener != null) {
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });


        }

    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_channel_list, parent, false);
        return new LabelViewHolder(view);

    }

    public void setOnItemClickListener(ChannelClickListener listener) {
        this.listener = listener;

    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;

    }

    @Override
    public int getItemCount() {
        // A null list is not treated as empty here, so channels must be set before the
        // RecyclerView asks for a count.
        return channels.size();

    }
}
