/*
 * Lists officials with avatar and name in one of two row layouts, chosen per item from its show
 * style. One is a labelled layout that also lists up to four text labels; the other is compact.
 * getItemViewType maps the style to a view type, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it. Tapping any row opens PoliticsDetailActivity with the model as an
 * extra under "model".
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.PoliticsManModel;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.PoliticsDetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 官员adapter
 */
public class PoliticsManAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<PoliticsManModel> models;
    private Context context;
    /**
     * Show style value that selects the labelled layout; it also serves as that layout's view
     * type.
     */
    private int multiColumnStyle = 1;
    /**
     * Starts from the adapter's stored context; the view argument is not used.
     */
    private void openDetail(PoliticsManModel manModel, View view) {
        Intent intent = new Intent(context, PoliticsDetailActivity.class);
        intent.putExtra("model",manModel);
        context.startActivity(intent);
    }

    public PoliticsManAdapter(Context context, List<PoliticsManModel> models) {
        this.models = models;
        this.context = context;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        LinearLayout labelLayout;
        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            labelLayout = itemView.findViewById(R.id.layout_labels);
            nameView = itemView.findViewById(R.id.name_text);
        }

        private ImageView getAvatarView() {
            return avatarView;
        }

        private TextView getNameView() {
            return nameView;
        }

        private LinearLayout getLabelLayout() {
            return labelLayout;
        }
    }

    /**
     * Label views are built in code because their count varies per official.
     */
    private void fillLabels(final PoliticsManModel model, LinearLayout labelLayout) {
        List<String> labels = model.getUser_label_array();
        // Holders are recycled, so labels from the previously bound official are cleared first.
        labelLayout.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            // Stops after index 3, so at most four labels show: with six labels only the first
            // four are added.
            if (i > 3) break;
            String label = labels.get(i);

            TextView textView = new TextView(context);

            // Each label is one line, ellipsized at the end, 14sp and centred horizontally within
            // the layout.
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(label);
            textView.setTextColor(context.getResources().getColor(R.color.colorLightDarkText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(layoutParams);
            labelLayout.addView(textView);
        }
    }

    public class CompactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        public CompactViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name_text);
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Style 1 maps to the labelled layout; any other style, e.g. 0 or 2, maps to
        // Constant.POLITICS_MULTIPLE_SHOW_COLUMN.
        int style = models.get(pos).getShow_style();
        if (style == multiColumnStyle) {
            return style;// 1
        } else {
            return Constant.POLITICS_MULTIPLE_SHOW_COLUMN;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {

        PoliticsManModel model = models.get(pos);
        if (viewHolder instanceof PoliticsManAdapter.LabelViewHolder) {

            LabelViewHolder labelViewHolder = (LabelViewHolder) viewHolder;
            // If the avatar fails to load, the photoerr image is shown instead.
            Glide.with(context)
                    .load(model.getUser_icon())
                    .error(R.mipmap.photoerr)
                    .into(labelViewHolder.getAvatarView());
            fillLabels(model, labelViewHolder.getLabelLayout());
            labelViewHolder.getNameView().setText(model.getUsername());
        } else if (viewHolder instanceof PoliticsManAdapter.CompactViewHolder) {
            CompactViewHolder compactViewHolder = (CompactViewHolder) viewHolder;
            Glide.with(context)
                    .load(model.getUser_icon())
                    .error(R.mipmap.photoerr)
                    .into(compactViewHolder.getAvatarView());

            compactViewHolder.getNameView().setText(model.getUsername());
        }
        // Set after both branches so either layout opens the detail screen for its own model.
        viewHolder.itemView.setOnClickListener(view -> {
            openDetail(model, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Only type 1 gets the labelled layout; every other type, whatever its value, gets the
        // compact one.
        if (type == multiColumnStyle) {// 1
            View view = LayoutInflater.from(context).inflate(R.layout.layout_politics_man_label,
                    viewGroup, false);
            return new PoliticsManAdapter.LabelViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_politics_man_compact,
                    viewGroup, false);
            return new PoliticsManAdapter.CompactViewHolder(view);
        }

    }
}
