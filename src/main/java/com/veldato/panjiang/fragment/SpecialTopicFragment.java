/*
 * Shows one special topic as a card, and a tap on the card opens that topic's detail screen. The
 * topic and its position are read from the fragment arguments. initView builds the card: title, a
 * numbered tag, an optional cover image and the article count. It also wires the click, which
 * passes the topic on through an Intent. initData later re-reads the topic and refreshes the two
 * text views that initView stored in fields.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.SpecialTopicActivity;

import app.bridge.ImageUrlBuilder;
import app.util.StringUtils;
import com.bumptech.glide.Glide;

public class SpecialTopicFragment extends BaseFragment {

    /**
     * Set in initView and written again by initData, so initData needs initView to have run first.
     */
    public TextView titleView;
    public TextView articleCountView;
    public SpecialTopic topic;

    public boolean viewReady =false;
    /**
     * Reads the field when it is called, so the click handler passes whatever topic the fragment
     * holds at tap time.
     */
    public static SpecialTopic getTopic(SpecialTopicFragment fg){
        return fg.topic;
    }

    @Override
    public void initData() {
        // The "topic" argument must be present: a missing key leaves topic null and the next line
        // throws.
        Bundle args = getArguments();
        topic = (SpecialTopic) args.getSerializable("topic");

        // set the view content
        titleView.setText(topic.getSpecial_name());
        articleCountView.setText("共" + topic.getArticle_number() + "条");

    }

    @Override
    public View initView() {
        Bundle args = getArguments();
        topic = (SpecialTopic) args.getSerializable("topic");

        int index = args.getInt("position");
        // The position is stored on the topic as its sort value and is also used as the tag number
        // below.
        topic.setSort(index);

        View view = View.inflate(getActivity(), R.layout.item_specialtopic, null);
        titleView = view.findViewById(R.id.tv_title);

        titleView.setText(topic.getSpecial_name());
        TextView topicTag = view.findViewById(R.id.tv_hot_sign);

        // When configuration is on, the tag's 1px border and its text take the configured colour.
        // This needs the layout background to be a GradientDrawable and the colour string to be
        // parseable by Color.parseColor.
        if(Constant.isConfiguration && Constant.config != null){
            GradientDrawable myGrad = (GradientDrawable)topicTag.getBackground();
            myGrad.setStroke(1, Color.parseColor(Constant.content.getSpecial_icon_color()));
            topicTag.setTextColor(Color.parseColor(Constant.content.getSpecial_icon_color()));
        }

        topicTag.setText(getResources().getString(R.string.special_topic) + StringUtils.formatIndex(index));

        ImageView coverImageView = view.findViewById(R.id.iv_cover);

        // The cover is loaded only for a non-null, non-empty head URL, requested resized to 234 by
        // 146. Otherwise the view is removed from layout with GONE.
        if(topic.getSpecial_head_url()!=null && !"".equals(topic.getSpecial_head_url())){
            coverImageView.setVisibility(View.VISIBLE);
            String url = ImageUrlBuilder.buildResizedImageUrl(getActivity(), topic.getSpecial_head_url(), 234, 146);
            Glide.with(getContext()).load(url).asBitmap().into(coverImageView);
        }else{

            coverImageView.setVisibility(View.GONE);
        }

        articleCountView = view.findViewById(R.id.tv_article_count);
        articleCountView.setText("共" + topic.getArticle_number() + "条");

        view.findViewById(R.id.lay_click).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SpecialTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.topickey,getTopic(SpecialTopicFragment.this));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Marks that every view reference above has been bound.
        viewReady = true;

        return view;
    }
}
