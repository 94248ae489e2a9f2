/*
 * Shows one channel's paged list of city-wide info items in a pull-to-refresh RecyclerView,
 * ordered by one of three sort tabs. Pull-to-refresh, sort tab clicks, taps on the empty view and
 * posted CityWideEvents all go through refreshData, which resets to page 1, while load-more goes
 * through loadMore, which advances pageNum. Both then call requestData, which posts the page, page
 * size, the channel's typeid, sortType and optional coordinates. Its callback fills the items list
 * the adapter shares, records lastPage and switches the stateful layout between content and empty.
 * The refreshing flag tells that callback whether a response belongs to a refresh or a load-more,
 * and initData must run after initView because it uses the views initView looks up.
 */
package com.veldato.panjiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.CityWideChannelModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWideInfoFragment extends BaseFragment {
    /**
     * Set directly by newInstance and again from the arguments in onCreate; its typeid goes into
     * every request.
     */
    public CityWideChannelModel channel ;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView sortButtonOne, sortButtonTwo, sortButtonThree; //排序的三个按钮
    public CityWideChannelAdapter adapter;

    public int pageSize = 10;
    /**
     * pageNum is 1-based: refreshData sets it to 1 and each load-more adds one, so the third load
     * asks for pageNum 3 with pageSize 10.
     */
    public int pageNum = 1;
    public List<CityWideChannelInfoModel> items;
    /**
     * Stays true from refreshData until the next loadMore; while true, a successful response
     * replaces items instead of appending, and a failure leaves pageNum as it is.
     */
    public boolean refreshing = false;
    /**
     * Copied from each parsed response; once true, loadMore only closes the footer and sends no
     * request.
     */
    public boolean lastPage = false;
    public int sortType = 1; //排序方式

    /**
     * May be null, and then requests carry no coordinates.
     */
    public AMapLocation location;

    /**
     * Keeps channel and location in the arguments bundle as well as in fields, so onCreate can
     * restore them when the system recreates the fragment.
     */
    public static CityWideInfoFragment newInstance(CityWideChannelModel channel, AMapLocation location) {
        CityWideInfoFragment fragment = new CityWideInfoFragment();
        fragment.channel = channel;
        fragment.location = location;
        Bundle args = new Bundle();
        args.putSerializable("channel", channel);
        args.putParcelable("location", location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the channel is read back from them.
        channel = (CityWideChannelModel) getArguments().getSerializable("channel");
        location = getArguments().getParcelable("location");
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_city_wide_info, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_frame_layout);
        statefulLayout = view.findViewById(R.id.stateful_layout);
        sortButtonOne = view.findViewById(R.id.sortButtonOne);
        sortButtonTwo = view.findViewById(R.id.sortButtonTwo);
        sortButtonThree = view.findViewById(R.id.sortButtonThree);
        return view;
    }

    /**
     * The adapter gets the same items list that the request callbacks change, so each
     * notifyDataSetChanged shows the latest contents.
     */
    @Override
    public void initData() {
        items = new ArrayList<>();
        //注册事件，刷新数据
        EventBus.getDefault().register(this);
        adapter = new CityWideChannelAdapter(getHoldingActivity(), 0, channel, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
        initListeners();
        // autoRefresh fires the refresh listener, so the first page is loaded through refreshData
        // like any manual refresh.
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);
    }

    public final void initListeners() {

        sortButtonOne.setOnClickListener(view -> onSortOneClick(view));

        sortButtonTwo.setOnClickListener(view -> onSortTwoClick(view));

        sortButtonThree.setOnClickListener(view -> onSortThreeClick(view));

        statefulLayout.setOnClickListener(v -> onEmptyRetryClick(v));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * finishLoadMore is called right after requestData returns, not from the response callback.
     */
    public final void loadMore() {
        if (lastPage) {
            refreshLayout.finishLoadMore();
        } else {
            // Clearing the flag marks the coming response as a page to append to items.
            refreshing = false;
            pageNum++;
            requestData();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The old rows are removed and the adapter notified at once; if the request then fails, the
     * list stays empty and a tap on the stateful layout can retry.
     */
    public final void refreshData() {
        refreshing = true;
        items.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        requestData();

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

    }

    /**
     *  根据筛选方式选择排序方式
     */
    private void onSortOneClick(View view) {
        // Each sort tab sets sortType, restyles the tabs and then reloads from page 1 in the new
        // order.
        sortType = 1;
        updateSortTabs();
        refreshData();
    }

    private void onSortTwoClick(View view) {
        sortType = 2;
        updateSortTabs();
        refreshData();
    }

    private void onSortThreeClick(View view) {
        sortType = 3;
        updateSortTabs();
        refreshData();
    }

    /**
     *  如果当前的页面数据为空，点击可以刷新
     */
    private void onEmptyRetryClick(View view) {
        // When items are already shown, the tap does nothing.
        if(items.size() == 0){
            refreshData();
        }
    }

    public final void requestData() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("pageNum", pageNum);
            requestJson.put("pageSize", pageSize);
            requestJson.put("typeid", channel.getTypeid());
            requestJson.put("sortType", sortType);
            // Coordinates are added only when a location was passed in; otherwise the request goes
            // out without them.
            if(location != null){
                Log.d("lzb","longitude=="+location.getLongitude());
                Log.d("lzb","latitude=="+location.getLatitude());
                requestJson.put("longitude", location.getLongitude());//经度
                requestJson.put("latitude", location.getLatitude());//纬度
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the request is still sent with whatever
            // fields were put so far.
            e.printStackTrace();
        }

        RequestUtils.postRequest(RequestUrl.listInfoTypePage, requestJson, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("lzb", "getCityWideInfo--onFailure==" + reasonObj);
                // A failed load-more steps pageNum back so the same page is asked for again.
                if (!refreshing && pageNum > 1) {
                    pageNum--;
                }
                // The offline view appears only when BaseFragment's mNetConnected is false; other
                // failures leave the screen unchanged.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("lzb", "getgetCityWideInfo--onSuccess==" + responseObj);
                Gson gson = new Gson();
                // An empty response body changes nothing, not even lastPage.
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData<CityWideChannelInfoModel> resultData = gson.fromJson(responseObj, new TypeToken<ResultData<CityWideChannelInfoModel>>() {
                    }.getType());
                    lastPage = resultData.isIsLastPage();
                    List<CityWideChannelInfoModel> list = resultData.getList();

                    // A null or empty list, whether from a refresh or a load-more, shows the empty
                    // state; a non-empty one shows the content.
                    if (list != null && list.size() > 0) {
                        showContent();
                        // Clearing here makes a refresh response replace whatever items holds at
                        // that moment rather than add to it.
                        if(refreshing){
                            items.clear();
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else {
                        // 有数据时，展示主界面 无数据时，展示空界面
                        showEmpty(R.string.no_content, R.mipmap.icon_no_content);
                    }
                }
            }
        });
    }

    /**
     *  更改排序的tab选项卡
     */
    public final void updateSortTabs(){
        // The chosen tab gets the selected background, the accent text color and a height of 35,
        // while the other two get the normal style and 31; a sortType outside 1 to 3 leaves all
        // tabs unchanged.
        if(sortType == 1){

            sortButtonOne.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortButtonOne.setTextColor(getResources().getColor(R.color.citywide_accent));

            sortButtonTwo.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonTwo.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            sortButtonThree.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonThree.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            setTabHeight(sortButtonOne, 35);
            setTabHeight(sortButtonTwo, 31);
            setTabHeight(sortButtonThree, 31);
        }else  if(sortType == 2){
            sortButtonOne.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonOne.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            sortButtonTwo.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortButtonTwo.setTextColor(getResources().getColor(R.color.citywide_accent));

            sortButtonThree.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonThree.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            setTabHeight(sortButtonTwo, 35);
            setTabHeight(sortButtonOne, 31);
            setTabHeight(sortButtonThree, 31);
        }else  if(sortType == 3){
            sortButtonOne.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonOne.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            sortButtonTwo.setBackground(getResources().getDrawable(R.drawable.sort_button_bg));
            sortButtonTwo.setTextColor(getResources().getColor(R.color.citywide_sort_normal));

            sortButtonThree.setBackground(getResources().getDrawable(R.mipmap.sort_selected_bg));
            sortButtonThree.setTextColor(getResources().getColor(R.color.citywide_accent));

            setTabHeight(sortButtonThree, 35);
            setTabHeight(sortButtonTwo, 31);
            setTabHeight(sortButtonOne, 31);
        }
    }

    /**
     *  设置tab的高度
     */
    public final void setTabHeight(TextView tv, int height){
        // The params are changed in place and set back so the view lays out again; the TextView
        // needs layout params, which it has once inflated inside its parent.
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // The given height goes through DensityUtils.dp2px with mContext before it becomes the
        // layout height.
        layoutParams.height = DensityUtils.dp2px(mContext, height);
        tv.setLayoutParams(layoutParams);
    }

    /**
     * Runs on the main thread for any CityWideEvent posted while the fragment is registered,
     * reloading page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWideUpdateSuccess(CityWideEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so events stop reaching this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
