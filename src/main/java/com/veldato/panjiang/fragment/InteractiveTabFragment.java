/*
 * Builds a tabbed page from the InteractiveModule list of a menu item, one BaseServiceFragment per
 * module, with titles drawn by a MagicIndicator CommonNavigator. newInstance puts the menu into
 * the arguments and onCreate reads it back, so title and menuItem survive recreation. initView
 * styles the header and binds the indicator and pager. initData then fills fragments, titles and
 * padding, which the navigator adapter reads later when it draws titles. Selecting a page reports
 * that module through AdClickReporter.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.InteractiveModule;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AdClickReporter;

public class InteractiveTabFragment extends BaseFragment {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Cleared at the start of each initData pass so rebuilding does not add duplicate pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public String title;
    /**
     * Stays null until a non-empty module list is seen; the navigator then reports zero titles.
     */
    public String[] titles;  //标签标题（有重命名时使用重命名）
    /**
     * Horizontal padding for each title, computed in initData and read in getTitleView.
     */
    public int padding;
    public MenuItemNew menuItem;

    public InteractiveTabFragment() {
    }

    /**
     * The menu is kept in the Bundle too, so onCreate gets title and menuItem back when the
     * fragment is recreated.
     */
    public static InteractiveTabFragment newInstance(MenuItemNew menuItem) {
        InteractiveTabFragment platFormServiceFragment = new InteractiveTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuItem", menuItem);
        platFormServiceFragment.setArguments(bundle);
        // menuItem must be non-null, since getName is called on it.
        platFormServiceFragment.title = menuItem.getName();
        platFormServiceFragment.menuItem = menuItem;
        return platFormServiceFragment;
    }

    /**
     * 面板数据
     */
    @Override
    public void initData() {
        // A null module list shows the offline state; an empty one reaches the
        // empty state below.
        if (menuItem == null || menuItem.getModuleNew() != null) {
            // A null menuItem also enters this branch and reaches the empty state with the
            // service-module tip further down.
            showContent();
            fragments.clear();
            if (menuItem != null) {
                List<InteractiveModule> modules = menuItem.getModuleNew();
                if (modules != null && modules.size() > 0) {
                    titles = new String[modules.size()];
                    for(int i = 0;i<modules.size();i++){
                        InteractiveModule module = modules.get(i);
                        // A module url u is passed on as "u?".
                        String url=module.getUrl() + "?";
                        BaseServiceFragment fragment = BaseServiceFragment.newInstance(url);
                        fragments.add(fragment);
                        // Only a null rename falls back to the name; an empty rename is still
                        // used.
                        if (module.getRename() == null) {  //没有重命名，使用默认
                            titles[i] = module.getName();
                        } else {    //使用重命名
                            titles[i] = module.getRename();
                        }
                    }
                }
                // With zero or one page there is nothing to switch, so the indicator is hidden.
                if (fragments.size() <= 1) {
                    magicIndicator.setVisibility(View.GONE);
                }
                showContent();
                //获取屏幕宽度，然后设置标题平均且左右对齐
                int screenWidth = DensityUtils.getScreenWidth(mContext);
                if (fragments.size() != 0) {
                    // Half the screen width per tab plus one, then converted by pxToDp: for 1080
                    // px and 3 tabs, 1080 / 6 + 1 = 181 px before conversion.
                    padding = (int) (DensityUtils.pxToDp(screenWidth / (2 * fragments.size()) + 1));
                } else {
                    // No pages: the empty state is shown and a fixed padding of 80 is used.
                    showEmpty();
                    padding = 80;
                }

                // The adapter keeps a reference to this same fragments list.
                ModulePagerAdapter modulePagerAdapter = new ModulePagerAdapter(getChildFragmentManager(), fragments);
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Counting titles, not fragments, keeps getTitleView's index inside the
                        // titles array.
                        return titles == null ? 0 : titles.length;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        // MODE_EXACTLY draws the line at the set width, here 16 dp converted to
                        // pixels, instead of matching the title width.
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        indicator.setColors(Color.parseColor("#F5231F"));
                        indicator.setLineWidth(DensityUtils.dpToPx(16.0F));
                        return indicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F5231F"));
                        colorTransitionPagerTitleView.setText(titles[index]);
                        colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
                        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a title moves the pager; the indicator then follows
                                // through the binding below.
                                viewPager.setCurrentItem(index);
                            }
                        });
                        return colorTransitionPagerTitleView;
                    }
                });
                magicIndicator.setNavigator(commonNavigator);
                viewPager.setAdapter(modulePagerAdapter);
                viewPager.setCurrentItem(0);
                // Forwards pager scroll and selection events to the indicator so the highlight
                // tracks swipes.
                ViewPagerHelper.bind(magicIndicator, viewPager);

                // Added after setCurrentItem(0), so the first page shown is not reported; only
                // later selections are.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        List<InteractiveModule> modules = menuItem.getModuleNew();
                        if (modules != null && !modules.isEmpty()) {
                            // position indexes the module list directly, since initData adds one
                            // fragment per module in the same order.
                            InteractiveModule module = modules.get(position);
                            AdClickReporter.INSTANCE.report("互动", String.valueOf(module.getAppid()), module.getName(), module.getUrl());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                showEmpty(R.string.no_service_module_tip, R.mipmap.ic_empty);
            }
        } else {
            // A menu whose module list is null gets the offline state.
            showOffLine();
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.guide_tab_fragment, null);
        // This local TextView shadows the title field, hence the explicit this.title below.
        TextView title = view.findViewById(R.id.title);
        statefulLayout = view.findViewById(R.id.statefulLayout);
        title.setTextColor(Color.parseColor(Constant.titleColor));
        View btn = view.findViewById(R.id.backImageView);
        btn.setVisibility(View.GONE);
        // A null or empty menu name falls back to the tab_guide string.
        if (this.title != null && !this.title.equals("")) {
            title.setText(this.title);
        } else {
            title.setText(getString(R.string.tab_guide));
        }

        if (Constant.isConfiguration&&Constant.config != null) {

            setTopbg(Constant.frame.getTop_bg_url(),view.findViewById(R.id.title_view_bg));

            TopMuneBean topMuneBean = Constant.config.getBaseConfiguration().getTopMenu();
            if(topMuneBean != null){
                title.setTextColor(Color.parseColor(topMuneBean.getColor_text_TopMenu()));
                // The configured font size is halved, so 32 becomes 16 sp.
                title.setTextSize(topMuneBean.getFontSize_text_TopMenu()/2.0F);
            }
        }
        magicIndicator = view.findViewById(R.id.layout_tab_service);
        viewPager = view.findViewById(R.id.viewPager);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(String toString) {
        toString.toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been created through newInstance, since the arguments must
        // hold the menu.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        title = menuItem.getName();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves pages straight from the shared fragments list; position must be below getCount.
     */
    public class ModulePagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public ModulePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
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

    }

}
