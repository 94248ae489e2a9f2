/*
 * Opens one channel, passed as a serializable intent extra, and shows its content as fragment
 * pages in a ViewPager, with an optional sliding tab strip. initData picks the channel items that
 * supply the tab titles and decides whether the tabs show. loadFragments then builds the page
 * fragments from the content type, whether the channel has a parent, and its template, and binds a
 * fresh ChannelPagerAdapter. Page i is titled from entry i of channelItems. Activity results are
 * rebroadcast on EventBus.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldato.module.common.Model.ActivityResultEvent;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelTemplate;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.fragment.BaseServiceFragment;
import com.veldato.panjiang.fragment.CityWideFragment;
import com.veldato.panjiang.fragment.HomeMatrixDetailFragment;
import com.veldato.panjiang.fragment.HomeModuleChannelFragment;
import com.veldato.panjiang.fragment.MediaConvergenceChannelFragment;
import com.veldato.panjiang.fragment.NewsFragment;
import com.veldato.panjiang.fragment.OutLinkChannelFragment;
import com.veldato.panjiang.fragment.PoliticsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelDetailActivity extends BaseActivity {
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public TextView titleView;
    public View tabContainer;
    public ChannelPagerAdapter pagerAdapter;
    public ChannelItem channelItem;

    /**
     * Supplies page titles only. The pages themselves come from fragments, and the two lists are
     * filled in separate methods.
     */
    public List<ChannelItem> channelItems = new ArrayList<>();
    /**
     * Rebuilt on each loadFragments call and shared by reference with the pager adapter.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        tabLayout = (SlidingTabLayout) $(R.id.channel_tabLayout);
        titleView = (TextView) $(R.id.title);
        tabContainer = $(R.id.fl_tab_container);
        viewPager = (ViewPager) $(R.id.viewpage);
        //初始化tablayout
        tabLayout.setTextSelectColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        tabLayout.setIndicatorColor(Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
        // Keeps up to three pages on each side of the current one alive, so small channel sets are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        // initData reads this without a null check, so the activity must be started with a
        // ChannelItem under the key "channel".
        channelItem = (ChannelItem) getIntent().getSerializableExtra("channel");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (Constant.isConfiguration && null!=Constant.config && null!=Constant.frame){
            setHeadBg(Constant.frame.getTop_bg_url(),(RelativeLayout)$(R.id.top_main));
        }
        channelItems.clear();
        // Picks the title source. No children gives the channel itself, one child gives that
        // child, and several give all the children. Tabs show only when there are several children
        // and the WATERFALL template; otherwise they are hidden.
        if (channelItem.getChildren() == null || channelItem.getChildren().size() == 0) {
            tabLayout.setVisibility(View.GONE);
            channelItems.add(channelItem);
        } else {
            if (channelItem.getChildren().size() == 1) {
                tabLayout.setVisibility(View.GONE);
                channelItems.add(channelItem.getChildren().get(0));
            } else {
                channelItems.addAll(channelItem.getChildren());
                if (ChannelTemplate.WATERFALL.equals(channelItem.getTemplateid_channel())) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
        // The parent item is passed, not the chosen children; loadFragments reads the children
        // itself when it needs them.
        loadFragments(channelItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_channel_detail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the fragments list from item and installs a new adapter, so calling it again replaces
     * the pages. A channel whose content type matches no branch gets zero pages.
     */
    public void loadFragments(ChannelItem item) {
        fragments.clear();

        // A non-empty parent_channelid marks a sub-channel. It gets at most one page, chosen by
        // content type, and the title is set whatever the type.
        if (!TextUtils.isEmpty(item.getParent_channelid())) {
            if (item.getContent_type() == ChannelContentType.ARTICLE) {//文章类型
                NewsFragment fragment = NewsFragment.newInstance(item);
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.OUTLINK) {//外链频道
                OutLinkChannelFragment fragment = OutLinkChannelFragment.newInstance(item.getChannel_name(), item.getOutside_url());
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {//融媒体频道
                MediaConvergenceChannelFragment fragment = MediaConvergenceChannelFragment.Companion.newInstance(item);
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.POLITICS) {
                PoliticsFragment fragment = PoliticsFragment.newInstanceWithChannel(item);
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.CITYWIDE) { //同城频道
                // Only this sub-channel branch reveals the tab container, and only for the
                // city-wide page.
                tabContainer.setVisibility(View.VISIBLE);
                CityWideFragment fragment = CityWideFragment.newInstanceFromChannel(item);
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.HUATI) { //话题频道
                // HUATI, GUANGCHANG, WENZHENG and their NEW_ variants all load outside_url with a
                // trailing question mark in a BaseServiceFragment.
                BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.GUANGCHANG) { //广场频道
                BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.WENZHENG) { //问政频道
                BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                fragments.add(fragment);
            } else if (item.getContent_type() == ChannelContentType.NEW_GUANGCHANG) { //广场频道
                BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                fragments.add(fragment);
            }else if (item.getContent_type() == ChannelContentType.NEW_WENZHENG){ //问政频道
                BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                fragments.add(fragment);
            }
            titleView.setText(item.getChannel_name());

        } else {//大频道取二级目录数据
            // Top-level channel: an outlink channel becomes a single page titled with the channel
            // name.
            if (item.getContent_type() == ChannelContentType.OUTLINK) {//外链频道
                OutLinkChannelFragment fragment = OutLinkChannelFragment.newInstance(item.getChannel_name(), item.getOutside_url());
                fragments.add(fragment);

                titleView.setText(item.getChannel_name());
            } else {
                if (item.getContent_type() == ChannelContentType.ARTICLE) {//文章类型
                    // Waterfall article channels with children get one page per child. ARTICLE
                    // children become news pages and any other type becomes an outlink page.
                    // Example: children X (article) and Y (outlink) give two pages, titled X and Y
                    // from the channelItems set in initData.
                    if (null != item.getChildren() && item.getChildren().size() > 0
                            && ChannelTemplate.WATERFALL.equals(item.getTemplateid_channel())) {
                        for (ChannelItem child : item.getChildren()) {
                            if (child.getContent_type() == ChannelContentType.ARTICLE) {
                                NewsFragment fragment = NewsFragment.newInstance(child);
                                fragments.add(fragment);
                            } else {
                                OutLinkChannelFragment fragment = OutLinkChannelFragment.newInstance(child.getChannel_name(), child.getOutside_url());
                                fragments.add(fragment);
                            }
                        }
                    }
                    //频道样式
                    if (ChannelTemplate.JIUGONGE.equals(item.getTemplateid_channel())) {//首页矩阵样式
                        HomeMatrixDetailFragment fragment = HomeMatrixDetailFragment.newInstance(item.getChildren());
                        fragments.add(fragment);
                    } else if (ChannelTemplate.MODULELIKE.equals(item.getTemplateid_channel())) {
                        HomeModuleChannelFragment fragment = HomeModuleChannelFragment.newInstance("", item.getChildren(), item, false);
                        fragments.add(fragment);
                    } else if (ChannelTemplate.XIUWEN_2.equals(item.getTemplateid_channel())) {
                        HomeModuleChannelFragment fragment = HomeModuleChannelFragment.newInstance("", item.getChildren(), item, false);
                        fragments.add(fragment);
                    }
                    // Among the top-level branches, only OUTLINK and ARTICLE set the title; the
                    // others leave the title view unchanged.
                    titleView.setText(item.getChannel_name());
                } else if (item.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {//融媒体频道
                    MediaConvergenceChannelFragment fragment = MediaConvergenceChannelFragment.Companion.newInstance(item);
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.POLITICS) {
                    PoliticsFragment fragment = PoliticsFragment.newInstanceWithChannel(item);
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.CITYWIDE) { //同城频道
                    CityWideFragment fragment = CityWideFragment.newInstanceFromChannel(item);
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.HUATI) { //话题频道
                    BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.GUANGCHANG) { //广场频道
                    BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.WENZHENG) { //问政频道
                    BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                    fragments.add(fragment);
                } else if (item.getContent_type() == ChannelContentType.NEW_GUANGCHANG) { //广场频道
                    BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                    fragments.add(fragment);
                }else if (item.getContent_type() == ChannelContentType.NEW_WENZHENG){ //问政频道
                    BaseServiceFragment fragment = BaseServiceFragment.newInstance(item.getOutside_url() + "?");
                    fragments.add(fragment);
                }
            }
        }

        // A new adapter is created on every call. setViewPager reads its page titles into the tab
        // strip, and the final notify refreshes the page count.
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), channelItems, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Serves the activity's fragment list as pages and channelItems as titles, by the same index.
     * As a FragmentPagerAdapter, it calls getItem only for pages the FragmentManager has not
     * already created.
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
            // A null list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Requires channelItems to hold at least as many entries as there are pages.
            return channelItems.get(position).getChannel_name();
        }
    }


}
