/*
 * Displays channels as an icon and a name per row, and opens ChannelDetailActivity for the tapped
 * channel. Icons load through Glide as bitmaps, falling back to default_channel_icon on error. The
 * channel object travels to the activity as a Serializable extra named "channel".
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelDetailActivity;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class ChannelAdapter3 extends RecyclerView.Adapter<ChannelAdapter3.ChannelHolder> {

    public List<ChannelItem> channels;

    public Context context;

    public ChannelAdapter3(List<ChannelItem> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel2, parent, false);
        return new ChannelHolder(v);
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, final int position) {
        // asBitmap requests a still bitmap for the AvatarImageView.
        Glide.with(context).load(channels.get(position).getIcon_url())
                .asBitmap().error(R.mipmap.default_channel_icon).into(holder.iconView);
        holder.nameView.setText(channels.get(position).getChannel_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChannelDetailActivity.class);
                // The cast is checked when the row is clicked, so a ChannelItem that is not
                // Serializable throws ClassCastException then. The key "channel" is the name the
                // detail activity has to read.
                intent.putExtra("channel", (Serializable) channels.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so channels must be non-null before the list is laid out.
        return channels.size();
    }

    public class ChannelHolder extends RecyclerView.ViewHolder {

        public AvatarImageView iconView;
        public TextView nameView;

        public ChannelHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
