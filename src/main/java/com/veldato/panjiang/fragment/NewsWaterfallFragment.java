/*
 * Builds a tabbed ViewPager of child channel pages, as NewsWaterfallChannelFragment does, but
 * article channels are split by template and a child may produce no page. pageItems records each
 * child that did produce one, so tab titles stay aligned with fragments. There is no factory or
 * onCreate here: channelChildren is never assigned in this class and must be set before initData
 * runs. initView must also run before initData, because setupViewPager uses viewPager and
 * tabLayout.
 */
package com.veldato.panjiang.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelTemplate;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsWaterfallFragment extends BaseFragment {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    public ChannelItem channelItem;
    public List<ChannelItem> channelChildren;
    public List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
    public List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Children that produced a page, in page order; the adapter's titles come from here, not from
     * channelChildren.
     */
    private List<ChannelItem> pageItems = new ArrayList<ChannelItem>();
    public WaterfallPagerAdapter pagerAdapter;
    public Context context;

    @Override
    public void initData() {
        createChildFragments();
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_news_channel, null);

        tabLayout = view.findViewById(R.id.channel_tabs);
        // An unparsable color string in the configuration makes Color.parseColor throw.
        tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        viewPager = view.findViewById(R.id.channel_viewpager);
        // Keeps up to five pages on each side of the current one alive.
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
        for (int i = 0; i < channelChildren.size(); i++) {
            ChannelItem channelItem = channelChildren.get(i);
            // Compared after the branches to learn whether this child added a page. An article
            // child whose template matches none of the four, or a child of any other content type,
            // adds nothing.
            int fragmentCountBefore = fragments.size();
            if (channelItem.getContent_type() == ChannelContentType.ARTICLE) {
                if(ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {
                    NewsFragment fragment = NewsFragment.newInstance(channelItem);
                    fragments.add(fragment);
                }else if(ChannelTemplate.JIUGONGE.equals(channelItem.getTemplateid_channel())){
                    // Receives the current child's own children.
                    HomeMatrixDetailFragment fragment = HomeMatrixDetailFragment.newInstance(channelItem.getChildren());
                    fragments.add(fragment);
                }else if(ChannelTemplate.MODULELIKE.equals(channelItem.getTemplateid_channel())){
                    // This page gets the whole channelChildren list and the parent channel, not
                    // the current child.
                    HomeModuleChannelFragment fragment = HomeModuleChannelFragment.newInstance("",channelChildren,this.channelItem,false);
                    fragments.add(fragment);
                }
                else if(ChannelTemplate.XIUWEN_2.equals(channelItem.getTemplateid_channel())){
                    XiuWenNew2ChannelFragment fragment= XiuWenNew2ChannelFragment.newInstance(channelItem);
                    fragments.add(fragment);
                }
            }else if (channelItem.getContent_type() == ChannelContentType.OUTLINK) {
                OutLinkChannelFragment fragment = OutLinkChannelFragment.newInstance(channelItem.getChannel_name(), channelItem.getOutside_url());
                fragments.add(fragment);
            } else if(channelItem.getContent_type() ==ChannelContentType.MEDIACONVERGENCE){
                MediaConvergenceChannelFragment fragment = MediaConvergenceChannelFragment.Companion.newInstance(channelItem);
                fragments.add(fragment);
            }else if(channelItem.getContent_type() ==ChannelContentType.POLITICS) {
                PoliticsFragment fragment = PoliticsFragment.newInstanceWithChannel(channelItem);
                fragments.add(fragment);
            }else if (channelItem.getContent_type() == ChannelContentType.CITYWIDE) {
                CityWideFragment fragment = CityWideFragment.newInstanceFromChannel(channelItem);
                fragments.add(fragment);
            }
            // Example: children [A, an article with the waterfall template; B, with an unlisted
            // type; C, an outlink] give fragments [NewsFragment for A, OutLinkChannelFragment for
            // C] and pageItems [A, C], so the second tab is titled C.
            if (fragments.size() > fragmentCountBefore) {
                pageItems.add(channelItem);
            }
        }

        setupViewPager();
    }

    public void setupViewPager() {
        channelItems = channelChildren;
        pagerAdapter = new WaterfallPagerAdapter(getChildFragmentManager(), pageItems, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // The check counts children, not pages, so one child hides the strip while two children
        // that made only one page keep it.
        if (channelItems.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public class WaterfallPagerAdapter extends FragmentPagerAdapter{
        public List<ChannelItem> channelItems;
        public List<Fragment> fragments;

        public WaterfallPagerAdapter(FragmentManager fm, List<ChannelItem> channelItems, List<Fragment> fragments) {
            super(fm);
            this.channelItems = channelItems;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from fragments, while titles come from channelItems by
            // position. channelItems holds only the children that produced a fragment.
            return fragments== null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position indexes pageItems, which matches fragments one to one.
            return channelItems.get(position).getChannel_name();
        }
    }
}
