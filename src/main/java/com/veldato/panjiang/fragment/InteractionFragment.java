/*
 * Builds a tabbed page of web fragments from the module list of menuItem, which must be assigned
 * before initView runs. Each of four module types maps to an InteractionDetailFragment with a
 * fixed Constant url and a tab title from resources. The fragments go to a ChannelPagerAdapter and
 * the TabLayout mirrors the ViewPager, with the tab strip shown only for more than one module. The
 * header title uses the menu name or a default, and the top background is applied on every path.
 */
package com.veldato.panjiang.fragment;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.ModuelType;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;

import app.adapter.ChannelPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InteractionFragment extends BaseFragment {

    public List<Fragment> fragments;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Public field with no setter or arguments; when null, no pager is built and the title falls
     * back to the default.
     */
    public MenuItemNew menuItem;

    /**
     * All setup happens in initView; there is nothing to load later.
     */
    @Override
    public void initData() {

    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_tab, null);
        View backView = view.findViewById(R.id.backImageView);
        backView.setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.title);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.tab_view_pager);

        //设置标签文字颜色
        if (Constant.config.getBaseConfiguration().getFrame() != null) {
            tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));

        }

        title.setTextColor(Color.parseColor(Constant.titleColor));
        if (menuItem != null && !TextUtils.isEmpty(menuItem.getName())) {
            title.setText(menuItem.getName());
        } else {
            title.setText("互动");
        }

        fragments = new ArrayList<>();
        if (menuItem != null) {
            List<ModuelType> moduelTypeList = menuItem.getModule();
            // An empty module list returns early with the header styled but no adapter on the
            // pager.
            if (moduelTypeList == null || moduelTypeList.size() <= 0) {
                applyTopBackground(view);
                return view;
            }
            int tabSize = moduelTypeList.size();
            // Sized by the whole module list; types outside the four below add no page and leave
            // their title entry null.
            String[] strs = new String[tabSize];
            for (int i = 0; i < moduelTypeList.size(); i++) {
                ModuelType moduelType = moduelTypeList.get(i);
                if (moduelType == ModuelType.asking) {   // 问政
                    fragments.add(InteractionDetailFragment.newInstance(Constant.wenzhengUrl));
                    strs[i] = getResources().getString(R.string.asking);
                } else if (moduelType == ModuelType.topic) { // 话题
                    fragments.add(InteractionDetailFragment.newInstance(Constant.topicUrl));
                    strs[i] = getResources().getString(R.string.topic);
                } else if (moduelType == ModuelType.square) {    //广场
                    fragments.add(InteractionDetailFragment.newInstance(Constant.squareUrl));
                    strs[i] = getResources().getString(R.string.square);
                } else if (moduelType == ModuelType.exposure) {  // 曝光
                    fragments.add(InteractionDetailFragment.newInstance(Constant.exposureUrl));
                    strs[i] = getResources().getString(R.string.exposure);
                }
            }
            ChannelPagerAdapter adapter = new ChannelPagerAdapter(getChildFragmentManager(), fragments, strs);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
            // tabSize counts every module, so a single module hides the tab strip.
            if (tabSize > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
        applyTopBackground(view);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs only when the configuration flag is set and config is non-null, and then takes the
     * image url from Constant.frame.
     */
    public void applyTopBackground(View mView) {
        if (Constant.isConfiguration && Constant.config != null && Constant.isConfiguration && Constant.config != null) {
            setTopbg(Constant.frame.getTop_bg_url(), mView.findViewById(R.id.title_view_bg));
        }
    }
}
