/*
 * Shows channel names as rounded labels with single selection. The chosen model is marked by its
 * check flag and also held in selected. Tapping an unchecked entry moves the flag, tells the
 * ChannelSelectListener and redraws every row so styles match the flags. The constructor selects
 * the first entry, giving a current selection whenever the list is non-empty.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldato.module.common.Model.PoliticsChannelModel;
import com.veldato.panjiang.R;

import java.util.List;

public class PoliticsChannelAdapter extends RecyclerView.Adapter<PoliticsChannelAdapter.ChannelViewHolder> {

    private List<PoliticsChannelModel> models;
    private Context context;

    public PoliticsChannelAdapter(Context context, List<PoliticsChannelModel> models, ChannelSelectListener listener) {
        this.models = models;
        this.context = context;
        this.listener = listener;

        // Runs before any tap can occur, so selected is set whenever rows exist; onItemClick
        // relies on it to clear the old choice.
        selectInitial(0);
    }

    private PoliticsChannelModel selected;

    /**
     * Does nothing on a null or empty list; otherwise pos must be a valid index.
     */
    public void selectInitial(int pos) {
        if (models != null && models.size() > 0) {
            PoliticsChannelModel initialSelect = models.get(pos);
            initialSelect.setCheck(true);
            selected = initialSelect;
        }
    }

    private void onItemClick(PoliticsChannelModel model, View view) {
        // Tapping the current selection is ignored: no callback and no redraw.
        if (model.isCheck()) return;
        /**
         * 切换选中
         */
        model.setCheck(true);
        // The tapped model was unchecked, so it differs from selected; the old choice is cleared
        // and the reference moved to the new one.
        selected.setCheck(false);
        selected = model;

        if (listener != null) {
            listener.onChannelSelected(model);
        }
        // A full redraw is used because two rows change style at once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_politics_channel, viewGroup, false);
        return new ChannelViewHolder(view);
    }

    private ChannelSelectListener listener;

    public interface ChannelSelectListener {
        void onChannelSelected(PoliticsChannelModel channelModel);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder viewHolder, int pos) {
        PoliticsChannelModel model = models.get(pos);
        applyCheckedStyle(model, viewHolder.getNameText());
        viewHolder.getNameText().setText(model.getType_name());

        // The tap target is the name text view, not the whole row.
        viewHolder.getNameText().setOnClickListener(view -> {

            onItemClick(model, view);
        });
    }


    /**
     * Checked rows get white text on a blue rounded background; unchecked rows get dark text on
     * light gray.
     */
    private void applyCheckedStyle(final PoliticsChannelModel model, final TextView textView) {
        if (model.isCheck()) {
            textView.setTextColor(context.getResources().getColor(R.color.colorWhiteText));
            textView.setBackgroundResource(R.drawable.round_corner_blue_background);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.colorDarkText));
            textView.setBackgroundResource(R.drawable.round_corner_lighter_gray);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text);
        }

        private TextView getNameText() {
            return nameText;
        }
    }

}
