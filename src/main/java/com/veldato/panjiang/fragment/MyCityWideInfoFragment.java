/*
 * Shows the current user's own city-wide posts as a paged list, filtered by audit state unless
 * that state is -1. Pull-to-refresh, a tap on the empty placeholder and a CityWideEvent all go
 * through reloadFirstPage, which sets refreshing and resets pageNum to 1. Load-more advances
 * pageNum unless the last response marked the last page. Both paths call requestCityWideList,
 * whose callback replaces the list when refreshing or appends otherwise and switches between
 * content and empty views. The spinners are stopped as soon as a request is sent, not when it
 * answers.
 */
package com.veldato.panjiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.ResultData;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.adapter.CityWideChannelAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的城市随手拍
 */
public class MyCityWideInfoFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public CityWideChannelAdapter adapter;
    public List<CityWideChannelInfoModel> cityWideList;
    public SmartRefreshLayout refreshLayout;
    public int auditState;// 审核状态，-1 时不按状态筛选
    public int pageSize = 10; // 每页显示条数
    public int pageNum = 1;//页码
    /**
     * Decides whether the next successful response replaces or extends the list; stays true after
     * a refresh until the next load-more sets it false.
     */
    public boolean refreshing = false; // 是否正在刷新
    /**
     * Copied from each successful response; while true, load-more just stops its spinner without
     * requesting.
     */
    public boolean lastPage = false;

    /**
     * The filter is kept in the field rather than in arguments, so it is set only through this
     * factory.
     */
    public static MyCityWideInfoFragment newInstance(int auditState) {
        MyCityWideInfoFragment fragment = new MyCityWideInfoFragment();
        fragment.auditState = auditState;
        return fragment;
    }

    @Override
    public void initData() {
        cityWideList = new ArrayList<>();
        // Paired with unregister in onDestroy so CityWideEvent can trigger a reload.
        EventBus.getDefault().register(this);
        // The adapter holds the same list object, which is why the callbacks mutate cityWideList
        // in place and then notify instead of replacing it.
        adapter = new CityWideChannelAdapter(getHoldingActivity(), 1, null, cityWideList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHoldingActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullLoadMore);
        // Starts the first load through the refresh listener, which calls reloadFirstPage.
        refreshLayout.autoRefresh();
        recyclerView.scrollToPosition(0);

        statefulLayout.setOnClickListener(this::onStatefulClick);
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_mycommon_info, null);
        recyclerView = view.findViewById(R.id.rv_out_channel);
        refreshLayout = view.findViewById(R.id.smartRLayout);
        // statefulLayout is the inherited field whose content, empty and offline states are
        // switched by showContent, showEmpty and showOffLine.
        statefulLayout = view.findViewById(R.id.stateful_container);

        return view;
    }
    private void onPullRefresh(RefreshLayout refreshlayout) {
        reloadFirstPage();
    }

    private void onPullLoadMore(RefreshLayout refreshlayout) {
        onLoadMoreDone();
    }

    private void onStatefulClick(View view) {
        // Reloads only while the list is empty, so a tap on the empty or offline placeholder
        // retries but taps over shown content do nothing.
        if (cityWideList.size() == 0) {
            reloadFirstPage();
        }
    }

    public final void requestCityWideList() {
        // Captured so the failure handler can tell whether pageNum still refers to this request.
        final int requestedPage = pageNum;
        JSONObject params = new JSONObject();
        try {
            params.put("token", Constant.user.getToken()); // 用户令牌
            params.put("pageNum", pageNum); // 页码
            params.put("pageSize", pageSize); // 每页显示条数
            // An audit state of -1 sends no audit_state field, so all states are listed.
            if (auditState != -1) {
                params.put("audit_state", auditState);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(RequestUrl.mylistInfoType, params, new DisposeDataListener() {
            @Override
            public void onFailure(String reasonObj) {
                Log.d("lzb", "getMyCityWideInfoList--onFailure==" + reasonObj);
                // Rolls back a failed load-more: page 3 failing drops pageNum to 2, so the next
                // load-more asks for 3 again. Page 1 is never rolled back, and nor is a page
                // already changed by a refresh in the meantime.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Log.d("lzb", "getMyCityWideInfoList--onSuccess==" + responseObj);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(responseObj)) {
                    ResultData<CityWideChannelInfoModel> model = gson.fromJson(responseObj, new TypeToken<ResultData<CityWideChannelInfoModel>>() {
                    }.getType());
                    // Read before the list checks, so an empty final page still stops further
                    // load-more requests.
                    lastPage = model.isIsLastPage();
                    List<CityWideChannelInfoModel> changeInfoList = model.getList();
                    if (null != changeInfoList && changeInfoList.size() > 0) {
                        showContent();
                        if (refreshing) {
                            // Cleared only once new items arrive, so a refresh keeps the old items
                            // on screen until replacements exist.
                            cityWideList.clear();
                        }
                        cityWideList.addAll(changeInfoList);
                        adapter.notifyDataSetChanged();
                    } else if (refreshing || cityWideList.isEmpty()) {
                        cityWideList.clear();
                        adapter.notifyDataSetChanged();
                        showEmpty(R.string.empty_subTitle_noCollect, R.drawable.ic_empty);

                    }
                }

            }
        });
    }

    /**
     * 加载更多
     */
    public final void onLoadMoreDone() {
        if (lastPage) { //最后一页
            refreshLayout.finishLoadMore();
            return;
        }
        refreshing = false;
        // Incremented before the request; requestCityWideList's failure handler undoes it.
        pageNum++;
        requestCityWideList();
        refreshLayout.finishLoadMore();
    }

    /**
     * 加载首页数据
     */
    public final void reloadFirstPage() {

        refreshing = true;
        pageNum = 1;
        requestCityWideList();
        if (refreshLayout != null) {
            // Stops the refresh spinner straight away, before the request answers; the null check
            // guards calls arriving before initView.
            refreshLayout.finishRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWideUpdateSuccess(CityWideEvent event) {
        // Any CityWideEvent reloads from page 1, replacing the list once the response arrives.
        reloadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super, unlike registration which happens in initData.
        EventBus.getDefault().unregister(this);
    }
}
