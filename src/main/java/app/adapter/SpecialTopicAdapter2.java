/*
 * Fills a carousel or list of special topics, each card showing a numbered label, an optional
 * cover image, an article count and the title. Tapping a card opens SpecialTopicActivity with the
 * topic. The topics list is held by reference and may be null, which shows no cards.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SpecialTopicActivity;

import com.bumptech.glide.Glide;
import app.util.StringUtils;
import app.bridge.ImageUrlBuilder;

import java.util.List;

public class SpecialTopicAdapter2 extends RecyclerView.Adapter<SpecialTopicAdapter2.SpecialTopicHolder> {

    public Context context;
    public List<SpecialTopic> topics;

    public SpecialTopicAdapter2(Context context, List<SpecialTopic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @NonNull
    @Override
    public SpecialTopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecialTopicHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_special_topic_layout2, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SpecialTopicHolder holder, int position) {
        SpecialTopic topic = topics.get(position);
        //初始化配置
        if (Constant.isConfiguration && Constant.config != null){
            ((GradientDrawable) holder.countView.getBackground()).setStroke(1, Color.parseColor(Constant.content.getSpecial_icon_color()));
            // Uses the same configured colour as the label border set just above; the label
            // background must be a GradientDrawable, and Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            holder.countView.setTextColor(Color.parseColor(Constant.content.getSpecial_icon_color()));
        }
        // The label is the resource text followed by the 1-based index as formatted by
        // StringUtils, so the first card uses formatIndex(1).
        holder.countView.setText(context.getResources().getString(R.string.nth_special_topic) + StringUtils.formatIndex(position + 1));
        // A null or empty URL hides the image view; otherwise it is shown and loaded at 234 by
        // 146.
        if (topic.getSpecial_head_url() != null && !"".equals(topic.getSpecial_head_url())) {
            holder.iconView.setVisibility(View.VISIBLE);
            // Glide is asked to load only when the context is an Activity that is not destroyed;
            // in other cases the image view stays visible but nothing new is loaded into it.
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed()) {
                    Glide.with(context).load(ImageUrlBuilder.buildResizedImageUrl(context, topic.getSpecial_head_url(), 234, 146)).asBitmap().into(holder.iconView);
                }
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Shows the topic's article count.
        holder.nameView.setText("共" + topic.getArticle_number() + "条");
        holder.titleView.setText(topic.getSpecial_name());

        // The listener is set again on each bind, so a recycled card opens the topic now at its
        // position.
        holder.itemView.setOnClickListener(v -> openTopic(topic, v));
    }

    private void openTopic(SpecialTopic topic, View view) {
        // Passes the whole topic as a Serializable under Constant.topickey, the same key the
        // banner click in the home adapter uses.
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.topickey, topic);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

    public class SpecialTopicHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public ImageView iconView;
        public TextView nameView;
        public TextView titleView;

        public SpecialTopicHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.special_icon);
            titleView = itemView.findViewById(R.id.special_name);
            countView = itemView.findViewById(R.id.index_text);
            nameView = itemView.findViewById(R.id.special_num);
        }
    }
}
