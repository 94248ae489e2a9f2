/*
 * Searches city-wide channel entries by keyword with one of three sort orders and shows them in a
 * paged, pull-to-refresh list. The search button, pull-to-refresh and each sort tab call refresh.
 * Refresh restarts at page 1, copies the typed keyword into searchedKeyword and calls
 * requestSearch. Load-more advances pageNum and calls requestSearch with the same copied keyword.
 * requestSearch posts the keyword, page, page size, sort type and, when one was passed in the
 * launching intent, the location; its callback replaces or appends to the shared channelList
 * depending on isRefreshing. The isLastPage value from each response stops further load-more
 * requests.
 */
package com.veldato.panjiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.util.DensityUtils;
import app.adapter.CityWideChannelAdapter;
import app.bridge.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityWideSearchActivity extends BaseActivity {


    public ImageView backButton;
    public TextView sortTypeOneText;
    public TextView sortTypeTwoText;
    public TextView sortTypeThreeText;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public EditText searchEditText;
    public TextView searchButton;
    /**
     * Sent as pageSize with every request, so each page holds up to 10 entries.
     */
    public int pageSize = 10;
    /**
     * One-based page counter: refresh sets it to 1, loadMore increments it, and a failed load-more
     * puts it back.
     */
    public int pageNum = 1;
    //是否是刷新状态
    public boolean isRefreshing = false;
    //定位信息
    public AMapLocation location;
    //排序
    public int sortType = 1;

    /**
     * Backing list handed to the adapter in initData. The request callback clears it on a refresh,
     * appends each non-empty page and then notifies the adapter, so the same instance must be kept
     * for the adapter to see changes.
     */
    public List<CityWideChannelInfoModel> channelList;
    public CityWideChannelAdapter adapter;

    //是否是已经是最后一页
    public boolean isLastPage = false;

    /**
     * Holds the trimmed text of the search field after every edit. It is read only when refresh
     * copies it into searchedKeyword, so typing alone never searches, and load-more keeps using
     * the keyword of the last refresh.
     */
    public String keyword;
    //最近一次刷新时使用的关键字
    private String searchedKeyword;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_search);
    }

    /**
     * Needs the views set by initView. Reads the location passed under "locationModel"; when it is
     * absent, requests carry no coordinates. No search is sent here, so the list stays empty until
     * the first refresh.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        location = intent.getParcelableExtra("locationModel");
        channelList = new ArrayList<>();
        adapter = new CityWideChannelAdapter(this, 0, null, channelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));

        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMoreRequested(refreshLayout));
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> onBackClicked(v));
        sortTypeOneText.setOnClickListener(v -> onSortOneClicked(v));
        sortTypeTwoText.setOnClickListener(v -> onSortTwoClicked(v));
        sortTypeThreeText.setOnClickListener(v -> onSortThreeClicked(v));
        // Only afterTextChanged does work; it keeps keyword current without starting a search.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                keyword = content;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        refresh();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        loadMore();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Each sort tab sets its own sortType value (1, 2 or 3), restyles all three tabs and searches
     * again from page 1 with the current keyword.
     */
    private void onSortOneClicked(View view) {
        sortType = 1;
        updateSortViews();
        refresh();
    }

    private void onSortTwoClicked(View view) {
        sortType = 2;
        updateSortViews();
        refresh();
    }

    private void onSortThreeClicked(View view) {
        sortType = 3;
        updateSortViews();
        refresh();
    }

    /**
     * On the last page it only ends the load-more animation. Otherwise clearing isRefreshing makes
     * the response append instead of replace, and the page advances before the request, e.g. from
     * 2 to 3 after two pages have loaded. finishLoadMore runs right after the request is issued,
     * not when the response arrives.
     */
    public final void loadMore() {
        if (isLastPage) {
            refreshLayout.finishLoadMore();
            return;
        }
        isRefreshing = false;
        pageNum++;
        requestSearch();
        refreshLayout.finishLoadMore();
    }

    /**
     * Setting isRefreshing makes the next non-empty response replace the list. Copying keyword
     * into searchedKeyword fixes the search term for this request and for later load-more
     * requests. The null check covers calls made while refreshLayout is still unset.
     */
    public final void refresh() {
        isRefreshing = true;
        pageNum = 1;
        searchedKeyword = keyword;
        requestSearch();

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Nothing is sent while searchedKeyword is null or empty, so an empty search leaves the list
     * as it is. requestedPage records the page this request asked for, so the failure handler can
     * tell whether pageNum has changed since.
     */
    public final void requestSearch() {
        if (TextUtils.isEmpty(searchedKeyword)) {
            return;
        }
        final int requestedPage = pageNum;
        JSONObject object = new JSONObject();
        try {
            object.put("appKey", Constant.appKey);
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);
            object.put("keywords", searchedKeyword);
            object.put("sortType", sortType);
            // Longitude and latitude are added only when a location was supplied.
            if (location != null) {
                Log.d("dev", "longitude==" + location.getLongitude());
                Log.d("dev", "latitude==" + location.getLatitude());
                object.put("longitude", location.getLongitude());
                object.put("latitude", location.getLatitude());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.cityWideSearch, object, new DisposeDataListener() {
            @Override
            public void onFailure(String message) {
                Log.d("dev", "searchCityWideInfoList--onFailure==" + message);
                // Undoes a load-more increment so that page is requested again next time, but only
                // for pages above 1 and only if pageNum has not moved since. Example: loadMore
                // moves 2 to 3 and the request fails, so pageNum goes back to 2. If a refresh had
                // already reset it to 1, it stays 1.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                // The offline state is shown only when the base activity's connectivity flag is
                // false; other failures are only logged.
                if (!mNetConnected) {
                    showOffLine();
                }

            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("dev", "getsearchCityWideInfoList--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty response body leaves the list and isLastPage unchanged.
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData<CityWideChannelInfoModel> resultData = gson.fromJson(responseObj,
                            new TypeToken<ResultData<CityWideChannelInfoModel>>() {
                            }.getType());
                    // Updated on every parsed response, including an empty page.
                    isLastPage = resultData.isIsLastPage();
                    List<CityWideChannelInfoModel> listResult = resultData.getList();
                    // A non-empty page shows the content and either replaces the items (refresh)
                    // or appends to them (load-more). An empty page shows the empty state on a
                    // refresh or when nothing is listed yet. An empty load-more page keeps the
                    // current items on screen.
                    if (listResult != null && listResult.size() > 0) {
                        showContent();
                        if (isRefreshing) {
                            channelList.clear();
                        }
                        channelList.addAll(listResult);
                        adapter.notifyDataSetChanged();
                    } else if (isRefreshing || channelList.isEmpty()) {
                        showEmpty(R.string.tips_null_info, R.mipmap.icon_no_content);
                    }

                }

            }
        });

    }

    /**
     * Converts dp to pixels and applies the result as the view's height. The view must already
     * have layout params.
     */
    public final void setSortViewHeight(TextView textView, int dpSize) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(this, dpSize);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Must run before initData and initListener, which use the views looked up here. It also
     * assigns the inherited statefulLayout field and hides the base title bar.
     */
    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.back_btn);
        sortTypeOneText = (TextView) $(R.id.sort_type_one_text);
        sortTypeTwoText = (TextView) $(R.id.sort_type_two_text);
        sortTypeThreeText = (TextView) $(R.id.sort_type_three_text);
        recyclerView = (RecyclerView) $(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) $(R.id.refreshLayout);
        statefulLayout = (StatefulLayout) $(R.id.stateful_layout);
        searchButton = (TextView) $(R.id.search_button);
        searchEditText = (EditText) $(R.id.searchEditText);
    }

    /**
     * Gives the tab that matches sortType the selected background, white text and a 35 dp height,
     * and resets the other two to the plain rectangle, the default color and 31 dp. A sortType
     * outside 1 to 3 changes nothing.
     */
    public final void updateSortViews() {
        if (sortType == 1) {
            sortTypeOneText.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortTypeOneText.setTextColor(getResources().getColor(R.color.white));

            sortTypeTwoText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeTwoText.setTextColor(getResources().getColor(R.color.color_app_default_));

            sortTypeThreeText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeThreeText.setTextColor(getResources().getColor(R.color.color_app_default_));

            setSortViewHeight(sortTypeOneText, 35);
            setSortViewHeight(sortTypeTwoText, 31);
            setSortViewHeight(sortTypeThreeText, 31);
        } else if (sortType == 2) {
            sortTypeOneText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeOneText.setTextColor(getResources().getColor(R.color.color_app_default_));

            sortTypeTwoText.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortTypeTwoText.setTextColor(getResources().getColor(R.color.white));

            sortTypeThreeText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeThreeText.setTextColor(getResources().getColor(R.color.color_app_default_));

            setSortViewHeight(sortTypeTwoText, 35);
            setSortViewHeight(sortTypeOneText, 31);
            setSortViewHeight(sortTypeThreeText, 31);
        } else if (sortType == 3) {
            sortTypeOneText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeOneText.setTextColor(getResources().getColor(R.color.color_app_default_));

            sortTypeTwoText.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
            sortTypeTwoText.setTextColor(getResources().getColor(R.color.color_app_default_));

            sortTypeThreeText.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortTypeThreeText.setTextColor(getResources().getColor(R.color.white));

            setSortViewHeight(sortTypeThreeText, 35);
            setSortViewHeight(sortTypeTwoText, 31);
            setSortViewHeight(sortTypeOneText, 31);
        }
    }
}
