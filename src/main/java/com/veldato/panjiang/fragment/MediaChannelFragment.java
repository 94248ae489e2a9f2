/*
 * Shows one media channel as a cover image and a title. initView inflates the item layout and
 * binds both views, and initData fills them from the channel field. That field must be set before
 * initData runs for anything to show.
 */
package com.veldato.panjiang.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.MediaSubscripChannelModel;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;

import com.bumptech.glide.Glide;

public class MediaChannelFragment extends BaseFragment {

    public TextView titleView;
    public ImageView coverView;
    /**
     * Public field set by the caller; initData reads its cover url and type name.
     */
    public MediaSubscripChannelModel channel;

    @Override
    public void initData() {
        // With no channel set, the cover and the title keep their layout defaults.
        if (channel != null) {
            // Glide loads the cover asynchronously and sets it on coverView when it arrives.
            Glide.with(mContext).load(channel.getCover_url()).into(coverView);
            titleView.setText(channel.getType_name());
        }
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_item_other_channel, null);
        coverView = view.findViewById(R.id.img_cover);
        titleView = view.findViewById(R.id.tv_title);
        return view;
    }
}
