/*
 * Builds one top-level section of the home matrix: a tab strip over a ViewPager, with one tab per
 * channel group of a menu item. initData fetches the group list for the menu id when online, or
 * reads the copy stored through SpUtils when offline. Either way the JSON goes to renderMatrix,
 * which parses it and fills titles and channelMap. It then either creates the pager through
 * setupPager or swaps in new HomeMatrixDetailFragment pages. titles and detailFragments are the
 * same list objects the pager adapter holds, so they are refilled in place rather than replaced.
 */
package com.veldato.panjiang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.SpUtils;

import com.bumptech.glide.Glide;
import com.veldato.module.common.Model.ChannelBean;
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.ChannelMatrix;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.SearchView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页矩阵的一个大栏目
 */
public class HomeMatrixFragment extends BaseFragment {
    /**
     * Same list instance that MatrixPagerAdapter.fragments points to after setupPager;
     * renderMatrix clears and refills it on later loads.
     */
    public List<HomeMatrixDetailFragment> detailFragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public MatrixPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * 菜单项
     */
    public MenuItemNew menuItem;
    //第一次加载数据
    public boolean firstLoad = true;

    /**
     * The menu item is held in this field and in the arguments, from which onCreate reads it back.
     * initData and applyTheme both read the field.
     */
    public static HomeMatrixFragment newInstance(MenuItemNew menuItem) {
        HomeMatrixFragment matrixFragment = new HomeMatrixFragment();
        matrixFragment.menuItem = menuItem;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menuItem);
        matrixFragment.setArguments(args);
        return matrixFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the menu is read back from them.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
    }

    /**
     * Each menu item caches under Constant.MenuMatrix plus its menu id. A successful response is
     * stored before rendering. A failure falls back to that stored copy, or shows the offline
     * state when there is none.
     */
    public void requestMatrix(MenuItemNew menuItem) {
        RequestParams params = new RequestParams();
        params.put("menuid", menuItem.getMenuid());
        RequestUtils.getRequest(RequestUrl.getUserChannelList, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String response) {
                // Stored as the raw response string, the same form renderMatrix parses, so the
                // offline path can feed it back unchanged.
                SpUtils.putString(activityForSave(HomeMatrixFragment.this), Constant.MenuMatrix + menuItem.getMenuid(), response);
                renderMatrix(response);
            }

            @Override
            public void onFailure(String message) {
                String matrix = SpUtils.getString(activityForLoad(HomeMatrixFragment.this), Constant.MenuMatrix + menuItem.getMenuid(), null);
                // TextUtils.isEmpty treats both the null default and an empty stored string as no
                // cache.
                if (!TextUtils.isEmpty(matrix)) {
                    HomeMatrixFragment.this.renderMatrix(matrix);
                } else {
                    showOffLine();
                }
            }
        });
    }

    public void setupPager() {
        // Pages follow the order of titles. A title whose group carried no list gets a null list,
        // which its page shows as the empty state.
        for (int i = 0; i < titles.size(); i++) {
            HomeMatrixDetailFragment detailFragment = HomeMatrixDetailFragment.newInstance(channelMap.get(titles.get(i)));
            detailFragments.add(detailFragment);
        }
        pagerAdapter = new MatrixPagerAdapter(getChildFragmentManager(), titles, detailFragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from getPageTitle, so it has to run after the adapter
        // is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps each channel type name to its channel list. Keys are names, so two groups with the same
     * name share one entry: the later group's list, which both of their tabs then show.
     */
    public Map<String, List<ChannelItem>> channelMap = new HashMap<>();

    public void loadCachedMatrix() {
        // Setting firstLoad here sends the cached render through setupPager, which creates the
        // adapter and attaches it to the pager.
        firstLoad = true;
        String cachedMatrix = SpUtils.getString(getHoldingActivity(), Constant.MenuMatrix + menuItem.getMenuid(), null);
        // With nothing stored, the view is left in whatever state it already has.
        if (!TextUtils.isEmpty(cachedMatrix)) {
            renderMatrix(cachedMatrix);
        }
    }

    @Override
    public void initData() {
        // The network path also falls back to the stored copy when the request fails.
        if (mNetConnected) {
            requestMatrix(menuItem);
        } else {
            loadCachedMatrix();
        }
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_home_matrix, null);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tab);
        statefulLayout = view.findViewById(R.id.state_found);
        // A zero indicator height hides the underline beneath the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);
        // applyTheme reads tabLayout, so it must come after the findViewById calls above.
        applyTheme(view);
        return view;
    }

    public void applyTheme(View view) {
        // Theming applies only when a configuration has been loaded; otherwise the layout keeps
        // its defaults. Unselected tabs use #333333 and the selected tab uses the configured
        // channel colour.
        if (Constant.isConfiguration && Constant.config != null) {
            tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor(Constant.config.getBaseConfiguration().getFrame().getChannel_select_color()));
            //标题区域
            LinearLayout llTop = view.findViewById(R.id.ll_top);
            setTopbg(Constant.frame.getTop_bg_url(),llTop);
            ImageView logo = view.findViewById(R.id.logo);
            SearchView searchView = view.findViewById(R.id.search);
            TextView tvTop = view.findViewById(R.id.tv_top);
            // The top bar swaps the logo and search box for a plain title showing the menu item's
            // name. The title is coloured and sized from the top-menu config, with the size taken
            // in pixels.
            logo.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(menuItem.getName());
            tvTop.setTextColor(Color.parseColor(Constant.config.getBaseConfiguration().getTopMenu().getColor_text_TopMenu()));
            tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX,Constant.config.getBaseConfiguration().getTopMenu().getFontSize_text_TopMenu());
            Glide.with(this).load(Constant.frame.getBg_logo_url()).into(logo);
        }
    }

    /**
     * Serves the detail fragments as pages and the titles as tab labels. Both lists are held by
     * reference, so renderMatrix can refill them and then call notifyDataSetChanged.
     */
    public class MatrixPagerAdapter extends FragmentPagerAdapter {
        public List<HomeMatrixDetailFragment> fragments;
        public List<String> titles;

        public MatrixPagerAdapter(FragmentManager fm, List<String> titles, List<HomeMatrixDetailFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        public void setFragments(List<HomeMatrixDetailFragment> fragments) {
            this.fragments = fragments;
        }

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the object's identity rather than its position.
            // FragmentPagerAdapter builds each page's fragment tag from it, so after a swap no
            // fragment is found under the new tag and getItem is called.
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes ViewPager drop and re-instantiate all pages on
            // notifyDataSetChanged, which picks up the new list contents.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles with the page position; titles and fragments are filled from the same
            // loop, so their sizes match.
            return titles.get(position);
        }
    }

    /**
     * Parses the ChannelMatrix JSON and rebuilds the tabs. titles and channelMap are cleared
     * first, so an empty or channel-less response leaves them empty. Example: group A with three
     * channels and group B with none give titles [A, B] and two pages, the second showing its
     * empty state. Malformed JSON makes Gson throw out of this method.
     */
    public void renderMatrix(String matrixStr) {
        List<HomeMatrixDetailFragment> detailFragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        this.titles.clear();
        channelMap.clear();
        if (!TextUtils.isEmpty(matrixStr)) {
            showContent();
            ChannelMatrix matrix = new Gson().fromJson(matrixStr, ChannelMatrix.class);
            // This return leaves firstLoad untouched, so a later render that has channels still
            // goes through setupPager.
            if (matrix.getChannel() == null||matrix.getChannel().size()==0) {
                showEmpty();
                return;
            }
            showContent();
            for (ChannelBean bean : matrix.getChannel()) {
                titles.add(bean.getChannel_type_name());
                channelMap.put(bean.getChannel_type_name(), bean.getChannelList());
            }
            this.titles.addAll(titles);
            // The first render creates the pager, and later renders refill the lists in place.
            // The adapter ids each fragment by its identity, so new fragments replace the
            // previously added ones after notifyDataSetChanged.
            if (firstLoad) {
                setupPager();
                firstLoad = false;
            } else {
                for (int i = 0; i < this.titles.size(); i++) {
                    HomeMatrixDetailFragment detailFragment = HomeMatrixDetailFragment.newInstance(channelMap.get(this.titles.get(i)));
                    detailFragments.add(detailFragment);
                }
                // Clearing and refilling keeps this.detailFragments the same object the adapter
                // already holds. setFragments and setTitles then pass those same lists back.
                this.detailFragments.clear();
                this.detailFragments.addAll(detailFragments);
                pagerAdapter.setFragments(this.detailFragments);
                pagerAdapter.setTitles(this.titles);
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            showEmpty();
        }
    }

    /**
     * Static helpers that let the request listener reach the holding activity for SpUtils.
     */
    public static BaseActivity activityForSave(HomeMatrixFragment fragment) {
        return fragment.getHoldingActivity();
    }

    public static BaseActivity activityForLoad(HomeMatrixFragment fragment) {
        return fragment.getHoldingActivity();
    }

}
