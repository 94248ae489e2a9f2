/*
 * Shows one group of channels as a paged grid and opens a channel's detail screen when one of its
 * items is tapped. newInstance stores the list on the field and in the arguments, and onCreate
 * reads it back from the arguments. showChannels, run from initData, either shows the empty state
 * or builds a ChannelListAdapter over that list and hands it to the GridViewPager found in
 * initView. showChannels needs initView to have run first, because it uses the pager field.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import app.adapter.ChannelListAdapter;

import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.module.common.widget.GridViewPager;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.ChannelDetailActivity;

import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeMatrixDetailFragment extends BaseFragment {
    public GridViewPager pager;
    public ChannelListAdapter adapter;
    public List<ChannelItem> channels;

    /**
     * Channels are set on the field and kept in the arguments, so a fragment the system recreates
     * has them too.
     */
    public static HomeMatrixDetailFragment newInstance(List<ChannelItem> channels){
        HomeMatrixDetailFragment detailFragment=new HomeMatrixDetailFragment();
        detailFragment.channels=channels;
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the Bundle gets a Serializable value. A null
        // list is stored as null, and showChannels later turns that into the empty state.
        args.putSerializable("channels", channels == null ? null : new ArrayList<>(channels));
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field with the value from the arguments, which is the ArrayList built in
        // newInstance or its restored form after recreation.
        channels = (List<ChannelItem>) getArguments().getSerializable("channels");
    }

    @Override
    public void initData() {
        showChannels();
    }

    @Override
    public View initView() {
        View view=View.inflate(getActivity(), R.layout.fragment_home_matrix_detail,null);
        pager= view.findViewById(R.id.pager);
        statefulLayout= view.findViewById(R.id.state_found);
        return view;
    }

    public void showChannels(){
        if(channels==null||channels.size()==0){
            pager.setVisibility(View.GONE);
            showEmpty(R.string.column_empty, R.mipmap.icon_no_content);
            return;
        }
        showContent();
        pager.setVisibility(View.VISIBLE);
        adapter=new ChannelListAdapter(getContext(),R.layout.item_matrix_detail,channels);
        adapter.setOnItemClickListener(new OnItemClickListener<ChannelItem>() {
            @Override
            public void onItemClick(View view, int position, ChannelItem item) {
                // The tapped ChannelItem goes to ChannelDetailActivity under the "channel" extra,
                // and the activity is started through the holding activity.
                Intent intent = new Intent(getContext(), ChannelDetailActivity.class);
                intent.putExtra("channel", item);
                activityOf(HomeMatrixDetailFragment.this).startActivity(intent);
            }
        });
        if(channels!=null&&channels.size()>0){
            pager.setGVPAdapter(adapter);
        }
    }
    public static BaseActivity activityOf(HomeMatrixDetailFragment fragment) {
        return fragment.getHoldingActivity();
    }

}
