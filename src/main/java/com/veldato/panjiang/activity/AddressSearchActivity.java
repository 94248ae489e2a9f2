/*
 * Lets the user pick an address: a one-shot AMap location fix supplies the current position as the
 * first row, and keyword POI searches add paged results below it. Tapping a row posts the chosen
 * LocationModel on the default EventBus and closes the screen. locationList is shared with the
 * adapter and changed in place. pageIndex, isRefresh and noMoreData carry paging state between
 * refresh, loadMore and the asynchronous search callback. No search runs until a location fix has
 * set currentModel, and the fix itself starts only once coarse location permission is held.
 */
package com.veldato.panjiang.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.LocationModel;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.adapter.LocationAdapter;
import app.bridge.StatusBarUtil;
import app.bridge.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/*
 *@Type - AddressSearchActivity
 *@Desc -选择地址搜索界面
 */
public class AddressSearchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code given to EasyPermissions for the location request; the permission callbacks
     * here do not check it.
     */
    private static final int REQ_CODE_CAMERA = 100;

    public RecyclerView recyclerView;
    public LocationAdapter adapter;
    /**
     * Shared with the adapter and changed in place before notifyDataSetChanged, so it must not be
     * replaced by a new list after initData.
     */
    public List<LocationModel> locationList;
    public SmartRefreshLayout refreshLayout;
    public EditText searchEdit;
    public ImageView backButton;
    public TextView searchButton;

    public String keyword;
    public AMapLocation location;
    /**
     * Row built from the last successful location fix. searchPoi returns at once while this is
     * null, and on a refresh it is put back as the first row.
     */
    public LocationModel currentModel;
    /**
     * Page number sent to PoiSearch. refresh sets it to 1 and each loadMore adds one, so a refresh
     * followed by two loadMores requests pages 1, 2 and 3.
     */
    public int pageIndex = 0;
    public int pageSize = 10;
    /**
     * Set by every successful search: a page of 7 results with pageSize 10 sets it true, and
     * loadMore then only ends the load-more indicator.
     */
    public boolean noMoreData = false;
    /**
     * True for searches started by refresh, whose results replace the list; false for loadMore,
     * whose results are appended.
     */
    public boolean isRefresh = false;

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    private void returnSelectedModel(LocationModel model) {
        // Subscribers on the default bus receive the chosen model; the screen then closes.
        EventBus.getDefault().post(model);
        finish();
    }

    private void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
    }

    @Override
    public void initData() {
        locationList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter(this, locationList, model -> returnSelectedModel(model));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // autoRefresh fires the refresh listener and so calls searchPoi; if no location fix has
        // arrived yet, that search returns at once because currentModel is null.
        refreshLayout.autoRefresh();

        recyclerView.scrollToPosition(0);

        // With coarse location permission already held, location starts now; otherwise
        // EasyPermissions asks and onPermissionsGranted starts it.
        String[] permission= new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, permission)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "同城需要使用定位权限", REQ_CODE_CAMERA, permission);
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(view -> onBackClick(view));
        searchEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // keyword follows the trimmed text on each edit, but a search only runs from the
                // search button or a refresh.
                keyword = s.toString().trim();
            }
        });
        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        backButton = (ImageView) $(R.id.image_back_button);
        searchEdit = (EditText) $(R.id.edit_address_search);
        searchButton = (TextView) $(R.id.button_address_search);
        recyclerView = (RecyclerView) $(R.id.row_of_address);
        refreshLayout = (SmartRefreshLayout) $(R.id.smart_address_to_load);
        statefulLayout = (StatefulLayout) $(R.id.stateful_container);
    }

    public final void searchPoi() {
        // Both a non-empty keyword and a location fix are required; otherwise the list stays as it
        // is.
        if (TextUtils.isEmpty(keyword) || currentModel==null) {
            return;
        }
        //初始化查询条件
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "贵州");
        //设置每页最多返回多少条poiitem
        query.setPageSize(pageSize);
        //设置查询页码
        query.setPageNum(pageIndex);
        // The query uses keyword, an empty type and the city "贵州", with pageSize and pageIndex;
        // any exception from building or starting the search is only printed.
        try {
            PoiSearch poiSearch = new PoiSearch(AddressSearchActivity.this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {
                    // A failed or empty reply changes neither the list nor noMoreData.
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
                        return;
                    }
                    Log.d("devlog", "onPoiSearched=="+ poiResult.getPois().size());
                    noMoreData = poiResult.getPois().size() < pageSize;
                    // On a refresh the list is rebuilt as the current location row followed by
                    // this page's results.
                    if (isRefresh) {
                        locationList.clear();
                        locationList.add(currentModel);
                    }
                    for (PoiItem item : poiResult.getPois()) {

                        LatLonPoint point = item.getLatLonPoint();

                        LocationModel model = new LocationModel();
                        model.setSmallAddress(item.getTitle());

                        String title = item.getAdName();

                        String detail = item.getSnippet();

                        // When the district name equals the snippet it is added once: province,
                        // city and title; otherwise the snippet is appended after the title.
                        if (title.equals(detail)) {
                            model.setBigAddress(item.getProvinceName() + item.getCityName() + title);
                        } else {
                            model.setBigAddress(item.getProvinceName() + item.getCityName() + title + detail);
                        }
                        model.setLongitude(point.getLongitude());
                        model.setLatitude(point.getLatitude());

                        locationList.add(model);
                    }
                    // The whole list is redrawn after each page is added.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startLocation() {
        //如果是查看界面，不需要定位
        if (Constant.FOR_SUCTRY_CHECK || Constant.MODEL_ONLY_LOOK) {
            return;
        }
        // The listener is built once and reused on later calls.
        if (locationListener == null) {
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // A successful fix replaces the whole list with the single current
                        // location row, dropping earlier search results.
                        locationList.clear();
                        location = aMapLocation;
                        currentModel = new LocationModel();
                        currentModel.setSmallAddress(location.getAoiName());
                        currentModel.setBigAddress(location.getProvince()+location.getCity()+ location.getDistrict() + location.getPoiName());
                        currentModel.setLatitude(location.getLatitude());
                        currentModel.setLongitude(location.getLongitude());
                        locationList.add(currentModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }

        //初始化定位
        try {
            // One-shot, high-accuracy location with address and no cache; the result arrives
            // through locationListener. Any exception while setting up is only printed.
            locationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            if (null == locationOption) {
                locationOption = new AMapLocationClientOption();
            }
            //设置定位场景为签到
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //是否单次定位
            locationOption.setOnceLocation(true);
            //设置是否返回地址信息
            locationOption.setNeedAddress(true);
            //设置是否开启缓存
            locationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //设置定位监听
            locationClient.setLocationListener(locationListener);

            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void loadMore() {
        if (noMoreData) {
            // 没有更多数据时直接结束加载
            refreshLayout.finishLoadMore();
            return;
        }
        isRefresh = false;
        // The page number moves forward before the search, and the results are appended because
        // isRefresh is false.
        pageIndex += 1;
        searchPoi();
        // searchPoi only starts an asynchronous search, so the indicator ends before its results
        // arrive.
        refreshLayout.finishLoadMore();
    }

    public final void refresh() {
        // 下拉刷新，页码重置为1
        isRefresh = true;
        pageIndex = 1;
        searchPoi();
        // refreshLayout is checked for null here, unlike in loadMore.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        if (locationClient!=null) {
            // Releases the client held in locationClient.
            locationClient.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A refusal only shows a toast; currentModel stays null, so searches do nothing.
        toast("拒绝权限可能导致某些功能的正常使用");
    }
}
