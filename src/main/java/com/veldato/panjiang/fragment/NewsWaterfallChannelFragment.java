/*
 * Hosts a tab strip and ViewPager with one page per child channel of the given channel. Each child
 * becomes a fragment picked by content type, with NewsFragment for any type not listed, so
 * fragments and channelChildren line up index for index and the adapter can take pages from one
 * and titles from the other. The channel comes from newInstance or, after recreation, from the
 * arguments in onCreate. initView builds the views and initData creates the pages, which needs
 * viewPager and tabLayout to be set first.
 */
package com.veldato.panjiang.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsWaterfallChannelFragment extends BaseFragment {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    public ChannelItem channelItem;
    public List<ChannelItem> channelChildren;
    public List<ChannelItem> channelItems = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ChannelPagerAdapter pagerAdapter;
    public Context context;

    /**
     * The children are read from the channel here, and again from the arguments Bundle in
     * onCreate.
     */
    public static NewsWaterfallChannelFragment newInstance(ChannelItem channelItem) {
        NewsWaterfallChannelFragment fragment = new NewsWaterfallChannelFragment();
        fragment.channelItem = channelItem;
        fragment.channelChildren = channelItem.getChildren();
        Bundle args = new Bundle();
        args.putSerializable("channelItem", channelItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the channel is read back from them.
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
        channelChildren = channelItem.getChildren();
    }

    @Override
    public void initData() {
        createChildFragments();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_news_channel, null);

        tabLayout = view.findViewById(R.id.channel_tabs);
        // The selected-tab text and the indicator share one configured color; Color.parseColor
        // throws IllegalArgumentException if that string is not a valid color.
        tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        viewPager = view.findViewById(R.id.channel_viewpager);
        // Keeps up to five pages on each side of the current one alive, so child fragments are not
        // torn down when the user swipes a few tabs away.
        viewPager.setOffscreenPageLimit(5);

        context = getHoldingActivity();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void createChildFragments() {
        // With no children the empty view is shown, and the pager is still set up with zero pages.
        if (channelChildren.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }

        // Every child adds exactly one fragment; fragments is appended to, not cleared.
        for (int i = 0; i < channelChildren.size(); i++) {
            ChannelItem channelItem = channelChildren.get(i);
            int contentType = channelItem.getContent_type();
            if (contentType == ChannelContentType.OUTLINK) {
                OutLinkChannelFragment fragment = OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url());
                fragments.add(fragment);
            } else if(contentType ==ChannelContentType.MEDIACONVERGENCE){
                MediaConvergenceChannelFragment fragment = MediaConvergenceChannelFragment.Companion.newInstance(channelItem);
                fragments.add(fragment);
            }else if(contentType ==ChannelContentType.POLITICS){
                PoliticsFragment fragment = PoliticsFragment.newInstanceWithChannel(channelItem);
                fragments.add(fragment);
            }else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                CityWideFragment fragment = CityWideFragment.newInstanceFromChannel(channelItem);
                fragments.add(fragment);
            } else {
                NewsFragment fragment = NewsFragment.newInstance(channelItem);
                fragments.add(fragment);
            }


        }

        setupViewPager();
    }

    public void setupViewPager() {
        channelItems = channelChildren;
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelItems, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // A single page needs no tabs, so the strip is hidden.
        if (channelItems.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pages come from fragments and titles from channelItems by the same position, so the two
     * lists must match in length and order. FragmentPagerAdapter calls getItem only for positions
     * whose fragment is not already in the manager.
     */
    public class ChannelPagerAdapter extends FragmentPagerAdapter {
        public List<ChannelItem> channelItems;
        public List<Fragment> fragments;

        public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> channelItems, List<Fragment> fragments) {
            super(fm);
            this.channelItems = channelItems;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return channelItems.get(position).getChannel_name();
        }
    }
}
