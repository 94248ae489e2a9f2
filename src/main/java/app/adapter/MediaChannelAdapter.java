/*
 * Shows a row of channel tabs and keeps one of them selected. selectedPosition drives both the
 * name's selected state and the indicator's visibility on each bind. Tapping another tab clears
 * the old model's selected flag, marks the new one, rebinds both rows and then notifies the
 * listener. items starts null, so rows appear only after setItems supplies a list.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.panjiang.R;

import java.util.List;

public class MediaChannelAdapter extends RecyclerView.Adapter<MediaChannelAdapter.MediaChannelViewHolder> {

    public List<MediaSubscripChannelModel> items;
    public Context context;
    /**
     * Starts at 0, so the first tab shows as selected before any tap.
     */
    public int selectedPosition = 0;
    public OnChannelSelectListener listener;



    public MediaChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaChannelViewHolder holder, final int position) {

        final MediaSubscripChannelModel model = items.get(position);
        // The bound look comes from selectedPosition, not from the model's own selected flag.
        holder.nameText.setSelected(selectedPosition == position);
        holder.indicator.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        holder.nameText.setText(model.getType_name());

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-tapping the current tab only re-marks it and rebinds it; the listener is not
                // called again.
                if (selectedPosition != position) {

                    // selectedPosition may be past the end after setItems supplied a shorter list.
                    if (selectedPosition < items.size()) {
                        items.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    items.get(position).setSelected(true);
                    notifyItemChanged(position);

                    // notifyItemChanged only schedules the rebinds, so by the time they run they
                    // read this new value.
                    selectedPosition = position;

                    // The listener is optional; with none set, selection still changes visually.
                    if (listener != null)
                        listener.onChannelSelected(position,model);
                }else
                {
                    items.get(position).setSelected(true);
                    notifyItemChanged(position);

                }
            }
        });
    }

    @Override
    @NonNull
    public MediaChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.media_subscrip_channels_recycler_item, parent, false);
        return new MediaChannelViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Moves the highlight and rebinds every row, but leaves the models' selected flags and the
     * listener untouched.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds everything; selectedPosition is kept, which the
     * click handler's bounds check allows for.
     */
    public void setItems(List<MediaSubscripChannelModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    public static class MediaChannelViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView indicator;
        public View clickArea;

        public MediaChannelViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.indicator);
            nameText = itemView.findViewById(R.id.channel_name_text);
            clickArea = itemView.findViewById(R.id.click_area);
        }
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(int position, MediaSubscripChannelModel channel);
    }
}
