/*
 * Builds a tabbed screen of channels for one menu entry. initView inflates the tab bar and pager
 * and sets the logo and top background from the global frame config. initData requests the menu's
 * channel list. On success, onChannelsLoaded parses the JSON and keeps at most the first two
 * channels. It then maps each channel to a page fragment by content type and template, and
 * setupViewPager binds tabs and pages. A failed request shows the offline state, and an empty
 * response or channel list shows the empty state.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.module.common.Model.ChannelCombine;
import com.veldato.module.common.Model.ChannelContentType;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelTemplate;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.widget.CustomViewPager;
import com.veldato.module.common.widget.MyTabLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoandLiveFragment extends BaseFragment {
    /**
     * Null after the system recreates the fragment, because only the arguments survive.
     */
    public MenuItemNew menuItem;
    public MyTabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * Holds channelItems and fragments, which are replaced as a pair once per successful load.
     */
    public ChannelPagerAdapter pagerAdapter;
    public List<ChannelItem> channelItems = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * menuItem is kept in a field, and its menu id is also kept in the arguments for recreation.
     */
    public static VideoandLiveFragment newInstance(MenuItemNew item) {

        VideoandLiveFragment fragment = new VideoandLiveFragment();
        fragment.menuItem = item;
        Bundle args = new Bundle();
        args.putString("menuid", item.getMenuid());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.video_and_live_fragment, null);
        tabLayout = view.findViewById(R.id.tabLayouttab);
        viewPager = view.findViewById(R.id.tabLayoutviewpager);
        // Called on the pager before any adapter is attached.
        viewPager.setScanScroll(false);

        ImageView logoLeft = view.findViewById(R.id.iv_buttonlogo);

        // Constant.frame must already be loaded here, since both the logo and the top background
        // read from it.
        Glide.with(this).load(Constant.frame.getBg_logo_url()).into(logoLeft);

        LinearLayout topbg = view.findViewById(R.id.ll_topbg);
        setTopbg(Constant.frame.getTop_bg_url(), topbg);

        return view;
    }

    public void initData() {
        // Uses the in-memory menu item when present, otherwise the "menuid" saved in the arguments
        // by newInstance.
        requestChannels(menuItem != null ? menuItem.getMenuid() : getArguments().getString("menuid"));
    }

    public void requestChannels(String menuId) {
        RequestParams params = new RequestParams();
        params.put("menuid", menuId);
        RequestUtils.getRequest(RequestUrl.getUserChannelList, params, new DisposeDataListener() {
            @Override
            public void onFailure(String data) {
                showOffLine();
            }

            @Override
            public void onSuccess(String data) {
                onChannelsLoaded(data);
            }
        });
    }

    public void onChannelsLoaded(String data) {
        if (!TextUtils.isEmpty(data)) {
            showContent();
            // Malformed JSON makes Gson throw here rather than reaching showEmpty.
            ChannelCombine combine = new Gson().fromJson(data, ChannelCombine.class);
            if (combine.getChannel() != null && combine.getChannel().size() != 0) {
                showContent();
                List<Fragment> localFragments = new ArrayList<>();
                List<ChannelItem> tempChannels = new ArrayList<>();

                // The list is capped at two channels: for example, 5 channels yield tabs for
                // indexes 0 and 1, while 1 or 2 channels are all kept.
                if (combine.getChannel().size() > 2) {
                    for (int i = 0; i < combine.getChannel().size() && i < 2; i++) {
                        tempChannels.add(combine.getChannel().get(i));
                    }
                }
                else {
                    tempChannels.addAll(combine.getChannel());
                }
                // A channel whose content type or template matches no branch gets no fragment, so
                // localFragments can end up shorter than tempChannels.
                for (int i = 0; i < tempChannels.size(); i++) {
                    ChannelItem item = tempChannels.get(i);
                    if (item.getContent_type() == ChannelContentType.ARTICLE) {
                        if (ChannelTemplate.WATERFALL.equals(item.getTemplateid_channel())) {
                            // A waterfall channel with no children gets a blank placeholder page
                            // instead of a waterfall page.
                            if (item.getChildren() != null && item.getChildren().size() > 0) {
                                localFragments.add(NewsWaterfallChannelFragment.newInstance(item));
                            } else {
                                localFragments.add(BlankFragment.newInstance());
                            }
                        } else if (ChannelTemplate.JIUGONGE.equals(item.getTemplateid_channel())) {
                            localFragments.add(HomeMatrixDetailFragment.newInstance(item.getChildren()));
                        } else if (ChannelTemplate.MODULELIKE.equals(item.getTemplateid_channel())) {
                            localFragments.add(HomeModuleChannelFragment.newInstance("", item.getChildren(), item, false));
                        } else if (ChannelTemplate.XIUWEN_2.equals(item.getTemplateid_channel())) {

                            localFragments.add(XiuWenNew2ChannelFragment.newInstance(item));
                        }

                    } else if (item.getContent_type() == ChannelContentType.OUTLINK) {
                        localFragments.add(OutLinkChannelFragment.newInstance(item.getChannel_name(), item.getOutside_url()));
                    } else if (item.getContent_type() == ChannelContentType.MEDIACONVERGENCE) {
                        localFragments.add(MediaConvergenceChannelFragment.Companion.newInstance(item));
                    } else if (item.getContent_type() == ChannelContentType.POLITICS) {
                        localFragments.add(PoliticsFragment.newInstanceWithChannel(item));
                    } else if (item.getContent_type() == ChannelContentType.CITYWIDE) {
                        localFragments.add(CityWideFragment.newInstanceFromChannel(item));
                    }
                }

                // Both fields are assigned before setupViewPager, which reads them rather than the
                // local lists.
                this.channelItems = tempChannels;
                this.fragments = localFragments;
                setupViewPager();
            }
            else {
                showEmpty();
            }
        }
        else {
            showEmpty();
        }
    }

    public void setupViewPager() {
        // Tabs are added from the channel list before the adapter exists, and then the tab bar is
        // linked to the pager.
        addTabs(channelItems);
        // Uses the child fragment manager so the page fragments are nested under this fragment's
        // lifecycle.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this.channelItems, this.fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void addTabs(List<ChannelItem> channelItems) {
        for (int i = 0; i < channelItems.size(); i++) {
            tabLayout.addTab(channelItems.get(i).getChannel_name(), i);
        }

    }

    /**
     * Returns prebuilt fragment instances by index. The page count follows the fragment list,
     * while titles come from the channel list at the same index.
     */
    public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
        public List<ChannelItem> channelItems;
        public List<Fragment> fragments;

        public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> channelItems, List<Fragment> fragments) {
            super(fm);
            this.channelItems = channelItems;
            this.fragments = fragments;
        }

        public int getCount() {
            // A null list gives zero pages.
            if (fragments == null) {
                return 0;
            }
            return fragments.size();
        }

        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Nullable
        public CharSequence getPageTitle(int position) {
            return channelItems.get(position).getChannel_name();
        }

        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page be treated as changed, so the pages are recreated
            // whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
