package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.panjiang.R;

/**
 * A tile of the channel editor: the channel name and the remove mark shown in edit mode.
 */
public class ChannelEditViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView coverImage;

    public ChannelEditViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title_text);
        coverImage = itemView.findViewById(R.id.cover_image);
    }
}
