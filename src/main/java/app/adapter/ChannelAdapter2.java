/*
 * Renders channel groups, each as a titled section holding a three-column grid of that group's
 * channels. Every bind builds a fresh ChannelSelectAdapter over the group's own channel list, so
 * the inner grid and this adapter share those list objects. In edit mode, tapping a channel
 * removes it from its group's list, announces it on the EventBus as a ChannelChangedEvent and
 * refreshes the grid. Outside edit mode taps are ignored.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelModel;
import com.veldato.panjiang.R;

import app.event.ChannelChangedEvent;
import app.listener.ChannelClickListener;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 全部频道 adapter
 */
public class ChannelAdapter2 extends RecyclerView.Adapter<ChannelAdapter2.ChannelGroupViewHolder> {

    private Context context;
    private List<ChannelModel> channelModels;
    private boolean editable = false;

    public ChannelAdapter2(Context context, List<ChannelModel> channelModels) {
        this.context = context;
        this.channelModels = channelModels;
    }

    /**
     * Rebinds every group so the new flag shows; click handlers read the flag at tap time through
     * isEditable, so grids already built follow it too.
     */
    public void setEditable(Boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    private static boolean isEditable(ChannelAdapter2 adapter) {
        return adapter.editable;
    }

    public class ChannelGroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView channelRecycler;
        TextView titleText;

        public ChannelGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.group_title);
            channelRecycler = itemView.findViewById(R.id.recycler);
        }
    }

    @Override
    public void onBindViewHolder(ChannelGroupViewHolder holder, final int position) {

        holder.titleText.setText(channelModels.get(position).getChannel_type_name());

        // A new layout manager and inner adapter are created on each bind, replacing whatever a
        // recycled holder carried.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.channelRecycler.setLayoutManager(gridLayoutManager);
        //绑定点击事件
        final ChannelSelectAdapter adapter = new ChannelSelectAdapter(context, channelModels.get(position).getChannel_list());
        adapter.setOnItemClickListener(new ChannelClickListener() {
            // Timestamp of the last accepted tap for this grid; starting at 0 lets the first tap
            // through.
            private long lastTime = 0;

            @Override
            public void onItemClick(View view, int pos) {
                if (!isEditable(ChannelAdapter2.this)) return;

                // Taps within 500 ms of the last accepted one are dropped, e.g. a tap at 1200 ms
                // after one accepted at 1000 ms does nothing.
                if ((System.currentTimeMillis() - lastTime) > 500) {
                    // The item is read before removal so the event carries the channel taken out;
                    // pos indexes the inner grid, position the outer group.
                    ChannelItem channelItem = channelModels.get(position).getChannel_list().get(pos);
                    channelModels.get(position).getChannel_list().remove(pos);

                    EventBus.getDefault().post(new ChannelChangedEvent(channelItem));
                    adapter.notifyDataSetChanged();
                    lastTime = System.currentTimeMillis();
                }
            }
        });
        holder.channelRecycler.setAdapter(adapter);

    }

    @Override
    public ChannelGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_list, parent, false);
        return new ChannelGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return channelModels == null ? 0 : channelModels.size();
    }
}
