/*
 * Searches by keyword across two tabs, each backed by a fragment, and shows hot keywords from the
 * server and the user's recent keywords from local storage. Recent keywords live in a preferences
 * store keyed by keyword, with a search count as value; each search of a non-empty keyword raises
 * that count, and the list shows the six most-searched. Typing only passes the keyword to both
 * fragments. The search button or a keyword tap also asks the fragment of the current tab to
 * search. The fragments report back through a callback that swaps contentLayout for emptyLayout,
 * and the back key swaps them back.
 */
package com.veldato.panjiang.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.RevelationSearchModel;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.fragment.HotRevelationFragment;
import com.veldato.panjiang.fragment.SocietyNewsFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.SPUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.adapter.RevelationSearchAdapter;
import app.adapter.KeywordAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HotRevelationSearchActivity extends BaseActivity {

    /**
     * 顶部搜索栏
     */
    private ImageView backButton;
    private EditText searchInput;
    private TextView searchAction;

    /**
     * 最近搜索
     */
    private ImageView clearButton;
    private RecyclerView recentRecycler;
    private List<RevelationSearchModel> recentKeywords;
    private RevelationSearchAdapter recentAdapter;

    /**
     * Preferences store named revelationSearchRecord, mapping each searched keyword to the number
     * of times it was searched.
     */
    private SPUtils searchRecord;

    /**
     * 热门搜索
     */
    private RecyclerView hotRecycler;
    private ConstraintLayout contentLayout, emptyLayout;

    private List<RevelationSearchModel> hotKeywords;
    private KeywordAdapter hotAdapter;

    /**
     * tabs
     */
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Titles are in the same order as fragments: index 0 is HotRevelationFragment, index 1 is
     * SocietyNewsFragment.
     */
    private String[] tabTitles = new String[]{"热报料", "帮新闻"};
    private List<BaseFragment> fragments;
    /**
     * Trimmed text from the search box, updated on each edit, search click and keyword tap.
     */
    private String keyword = "";
    /*
    tabIndex = position  0-热报料  1-帮新闻
     */
    private int tabIndex = 0;
    private SocietyNewsFragment newsFragment;
    private HotRevelationFragment hotFragment;

    @Override
    public void initListener() {
        searchAction.setOnClickListener(this::onSearchClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit hands the trimmed text to both fragments without starting a search;
                // this needs setupPager to have created them first.
                keyword = editable.toString().trim();
                refreshBothFragments();
            }
        });
        backButton.setOnClickListener(this::onBackClick);
        clearButton.setOnClickListener(this::onClearClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        clearRecentSearches();
    }

    private void onSearchClick(View view) {
        keyword = searchInput.getText().toString().trim();
        search();
    }

    @Override
    public void initData() {
        // Without a "type" extra the first tab opens.
        tabIndex = getIntent().getIntExtra("type", 0);
        searchRecord = SPUtils.getInstance("revelationSearchRecord");
        /**
         * 热门搜索
         */
        hotKeywords = new ArrayList<>();
        recentKeywords = new ArrayList<>();
        // Both grids have two columns, and both adapters call back with the tapped item so it can
        // be searched.
        hotAdapter = new KeywordAdapter(this, hotKeywords, this::onHotKeywordClicked);
        recentAdapter = new RevelationSearchAdapter(this, recentKeywords, this::onRecentKeywordClicked);
        hotRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        hotRecycler.setAdapter(hotAdapter);
        recentRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        recentRecycler.setAdapter(recentAdapter);

        fragments = new ArrayList<>();
        // The indicator is set up and bound before setupPager gives viewPager its adapter; the
        // server list and the stored list load last.
        setupIndicator();
        setupPager();
        loadHotSearches();
        loadRecentSearches();
    }

    private void onRecentKeywordClicked(RevelationSearchModel item) {
        keyword = item.getKeywords();
        // Setting the box text also fires afterTextChanged, so both fragments receive the keyword
        // before search runs.
        searchInput.setText(keyword);
        search();
    }

    private void onHotKeywordClicked(RevelationSearchModel item) {
        keyword = item.getKeywords();
        searchInput.setText(keyword);
        search();
    }

    public final void loadRecentSearches() {
        Map recents = searchRecord.getAll();

        // With nothing stored the method returns without touching the current list.
        if (recents == null || recents.size() == 0) {
            return;
        }

        Log.d("lzb", "getRecentSearchRevelation==" + recents.size());

        List<Map.Entry<String, Integer>> infoIds = new ArrayList<>(recents.entrySet());

        // Negating compareTo sorts by count, highest first: counts a=2, b=5, c=1 give b, a, c. The
        // values must be Integers, as recordSearch writes them.
        Collections.sort(infoIds, (o1, o2) -> (-o1.getValue().compareTo(o2.getValue())));

        recentKeywords.clear();
        for (int i = 0; i < infoIds.size(); i++) {
            // Only the first six sorted entries become list items.
            if (i >= 6) {
                return;
            }

            Map.Entry<String, Integer> item = infoIds.get(i);

            RevelationSearchModel model1 = new RevelationSearchModel();
            model1.setKeywords(item.getKey());
            model1.setTimes(item.getValue());

            recentKeywords.add(model1);
        }

        recentAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化分类指示器
     */
    public final void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30 dp width set below instead of
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color.red));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.main_color));
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                // Tapping a title moves the pager; the ViewPagerHelper.bind call below keeps the
                // indicator in step with it.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    selectPage(index, v);
                });
                return colorTransitionPagerTitleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }
        });
        // Adjust mode spreads the two titles over the width left between the 80 dp side paddings.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DensityUtils.dp2px(this, 80));
        commonNavigator.setRightPadding(DensityUtils.dp2px(this, 80));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void setupPager() {
        // Fragments are added in tab order so position, tabIndex and tabTitles agree.
        hotFragment = HotRevelationFragment.newInstance();
        newsFragment = SocietyNewsFragment.newInstance();
        fragments.add(hotFragment);
        fragments.add(newsFragment);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Opens the tab the Intent asked for.
        viewPager.setCurrentItem(tabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabIndex = position;
            }
        });
    }

    /**
     * Hands out the two fragments built in setupPager instead of creating new ones per position.
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page matches its fragment when the fragment's root view is the pager's child view.
            return ((Fragment) o).getView() == view;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Fetches hot keywords with a GET to listTopSearches with no parameters and parses the body as
     * a JSON array of RevelationSearchModel; an empty body is ignored.
     */
    public final void loadHotSearches() {
        //热搜接口：熱搜列表
        RequestUtils.getRequest(RequestUrl.listTopSearches, null, new DisposeDataListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("lzb", "getHotSearchRevelation--onSuccess==" + result);
                Gson gson = new Gson();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                List<RevelationSearchModel> dataList = gson.fromJson(result, new TypeToken<List<RevelationSearchModel>>() {
                }.getType());

                if (dataList != null && dataList.size() > 0) {
                    // Results are appended, so a second call would add to the earlier list rather
                    // than replace it.
                    hotKeywords.addAll(dataList);
                    hotAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String err) {
                Log.d("lzb", "getHotSearchRevelation--onFailure==" + err);
                // A failure while connected is only logged; the offline state appears only when
                // mNetConnected is false.
                if (!mNetConnected) {
                    showOffLine();
                }
            }
        });
    }

    /**
     * 搜索
     */
    public final void search() {
        // Only the fragment for the current tab searches. The keyword is stored unless
        // StringUtils.isEmpty rejects it.
        if (tabIndex == 0) {
            searchHot();
        } else {
            searchNews();
        }
        if (!StringUtils.isEmpty(keyword)) {
            recordSearch();
        }
    }

    public final void recordSearch() {
        // The first search of a keyword reads the default 0 and stores 1; a keyword already
        // searched twice goes from 2 to 3.
        int times = searchRecord.getInt(keyword, 0);
        searchRecord.put(keyword, times + 1);
    }

    public final void searchNews() {
        // The null checks cover a search made before setupPager has built the fragments; searchHot
        // below does the same.
        if (newsFragment != null) {
            newsFragment.search(keyword, this::showNewsEmpty);
        }
    }

    public final void searchHot() {
        if (hotFragment != null) {
            hotFragment.search(keyword, this::showHotEmpty);
        }
    }

    /**
     * Called back by HotRevelationFragment's search; hides the keyword panel and shows
     * emptyLayout.
     */
    private void showHotEmpty() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same swap as showHotEmpty, called back by SocietyNewsFragment's search.
     */
    private void showNewsEmpty() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back from the results goes to the keywords; from the keywords it leaves the screen.
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    public final void refreshBothFragments() {
        hotFragment.setKeywords(keyword);
        newsFragment.setKeywords(keyword);
    }

    /**
     * 清空搜索记录
     */
    public final void clearRecentSearches() {
        // Clears the whole preferences store and the shown recent list; the hot keywords stay.
        searchRecord.clear();
        recentKeywords.clear();
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        // Hides the base activity's title bar; the layout supplies its own search bar and back
        // button.
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.backButton);
        searchInput = (EditText) $(R.id.searchInput);
        searchAction = (TextView) $(R.id.searchAction);
        clearButton = (ImageView) $(R.id.clearButton);
        recentRecycler = (RecyclerView) $(R.id.recent_list);
        hotRecycler = (RecyclerView) $(R.id.hot_list);
        contentLayout = (ConstraintLayout) $(R.id.contentLayout);
        emptyLayout = (ConstraintLayout) $(R.id.emptyLayout);
        magicIndicator = (MagicIndicator) $(R.id.tab_layout);
        viewPager = (ViewPager) $(R.id.view_pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_revelation_search);
    }

}
