/*
 * Shows a list of services for one menu item under a weather header, filled from the network with
 * a local cache as fallback. newInstance stores the menu in the fragment arguments. initView
 * builds the list and shows any cached services. initData either shows the offline layer or loads
 * the list and starts location after a permission check. A location event arriving through
 * EventBus, or a denied permission, sets cityId and starts three weather requests. Each request
 * parses its reply on an OkHttp worker thread into a shared field and posts a message code to the
 * handler, which then updates the header.
 */
package com.veldato.panjiang.fragment;

import com.veldato.module.common.base.BaseApplication;
import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veldato.module.common.Model.AirQualityBean;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ItemConveniceService;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.NowWeatherBean;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.Model.WeatherDataBean;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import app.util.SpUtils;
import com.veldato.panjiang.R;
import app.adapter.ServiceAdapter;
import com.veldato.panjiang.location.LocationListenerImpl;
import com.veldato.panjiang.widget.DividerItemDecoration;
import com.veldato.panjiang.widget.HeadWeatherView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions reports its grant and deny results back through the callbacks below, after
 * onRequestPermissionsResult hands it the raw result.
 */
public class ConveniceServiceFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    public String title;
    public HeadWeatherView weatherView;
    public View contentView;
    // 声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    /**
     * Created once on the first startLocation and reused by every later client.
     */
    public AMapLocationListener locationListener = null;
    public AMapLocationClientOption locationOption = null;
    public MenuItemNew menuItem;
    public List<ItemConveniceService> serviceList = null;
    public ServiceAdapter adapter = null;
    /**
     * These three are written on OkHttp callback threads, each before its handler message is sent,
     * so the handler reads the value just parsed.
     */
    public AirQualityBean airQuality;
    public WeatherDataBean weatherData;
    public NowWeatherBean nowWeather;
    /**
     * Empty until a location event or a denied permission sets it; each weather request posts it
     * as the cityId form field.
     */
    public String cityId = "";
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is air quality. Only a reply with code 0 and a non-null data and aqi object
            // updates the PM2.5 reading; otherwise the header keeps its old value.
            if (msg.what == 1) {
                if (airQuality != null && airQuality.getCode() == 0) {
                    AirQualityBean.Data datas = airQuality.getData();
                    if (datas != null) {
                        AirQualityBean.Data.Aqi aqi = datas.getAqi();
                        if (aqi != null) {
                            weatherView.setWeatherPollutionIndex(aqi.getPm25());
                        }
                    }
                }
            } else if (msg.what == 2) {
                if (weatherData != null && weatherData.getCode() == 0) {
                    WeatherDataBean.DataBean data = weatherData.getData();
                    if (data != null) {
                        // Only the first forecast entry is used, for its day and night
                        // temperatures.
                        WeatherDataBean.DataBean.ForecastBean forecastBean = data.getForecast().get(0);
                        if (forecastBean != null) {
                            weatherView.setTemperatureRange(forecastBean.getTempDay(), forecastBean.getTempNight());
                        }
                    }
                }
            } else if (msg.what == 3) {
                if (nowWeather != null && nowWeather.getCode() == 0) {
                    NowWeatherBean.DataBean data = nowWeather.getData();
                    if (data != null) {
                        // Code 3 carries current conditions: temperature, condition text and
                        // condition id go to the header together.
                        String temp = data.getCondition().getTemp();
                        String condition = data.getCondition().getCondition();
                        String conditionId = data.getCondition().getConditionId();
                        weatherView.setWeatherInfo(temp, condition, conditionId);
                    }
                }
            } else if (msg.what == 4) {
                // Code 4 starts location on the handler's thread.
                startLocation();
            } else if (msg.what == 5) {
                toast("拒绝权限可能导致某些功能的正常使用");
                // Same fallback as onPermissionsDenied: a fixed city id, then all three weather
                // requests.
                cityId = "2998";
                fetchAirQuality();
                fetchForecast();
                fetchNowWeather();
            }
        }

    };

    /**
     * The menu is set on the new instance and also saved in the arguments, so onCreate can restore
     * it after the system recreates the fragment.
     */
    public static ConveniceServiceFragment newInstance(MenuItemNew menu) {
        ConveniceServiceFragment frag = new ConveniceServiceFragment();
        frag.menuItem = menu;
        frag.title = menu.getName();
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menu);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the menu is read back from them.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        // The title read here is what initView shows, falling back to the default string when
        // empty.
        title = menuItem.getName();
    }

    /**
     * Requests the service list for this menu's id. Success caches the raw reply under
     * "ConveniceService" before parsing. Failure falls back to that cache, or to the offline layer
     * when nothing is cached.
     */
    public final void loadActivities() {
        RequestParams rparams = new RequestParams();
        rparams.put("menuid", menuItem.getMenuid());
        RequestUtils.getRequest(RequestUrl.activityList, rparams, new DisposeDataListener() {
            @Override
            public void onFailure(String msg) {
                String coll = SpUtils.getString(getContext(), "ConveniceService", null);
                if (TextUtils.isEmpty(coll)) {
                    // With no network data and no cache there is nothing to show, so the weather
                    // header and the content are both hidden behind the offline layer.
                    showOffLine();//显示无网络显示层
                    weatherView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                } else {
                    Gson gson = new Gson();
                    serviceList = gson.fromJson(coll, new TypeToken<List<ItemConveniceService>>() {
                    }.getType());
                    adapter.setServices(serviceList);
                    adapter.notifyDataSetChanged();
                    weatherView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.VISIBLE);
                    // The adapter's count, not the parsed list, picks the empty state or the
                    // content.
                    if (adapter.getItemCount() == 0)
                        showEmpty(R.string.no_service, R.mipmap.icon_no_content);
                    else
                        showContent();
                }
            }

            @Override
            public void onSuccess(String responseObj) {
                Gson gson = new Gson();
                // Saved before parsing, so loadCachedServices and the failure path above can
                // rebuild the list next time without a network.
                SpUtils.putString(getContext(), "ConveniceService", responseObj);
                serviceList = gson.fromJson(responseObj, new TypeToken<List<ItemConveniceService>>() {
                }.getType());
                adapter.setServices(serviceList);
                adapter.notifyDataSetChanged();
                weatherView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                if (adapter.getItemCount() == 0)
                    showEmpty(R.string.no_service, R.mipmap.icon_no_content);
                else
                    showContent();
            }
        });
    }

    @Override
    public void initData() {
        // The offline layer appears only when both the cache is empty and there is no network.
        // With a cache but no network, loadActivities still runs and its failure path shows the
        // cached list.
        if (TextUtils.isEmpty(SpUtils.getString(getContext(), "ConveniceService", null)) && !mNetConnected) {
            weatherView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            showOffLine();
        } else {
            weatherView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            // The guard keeps EventBus from being registered twice when initData runs again, since
            // EventBus rejects a second register of the same subscriber.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
            loadActivities();
            // Request code 100 comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            if(EasyPermissions.hasPermissions(getContext(), perms))
                startLocation();
            else
                EasyPermissions.requestPermissions(this, "天气数据需要使用定位权限", 100, perms);
        }
    }

    @Override
    public View initView() {
        // The view fields and statefulLayout are assigned here. loadCachedServices and the network
        // callbacks depend on them being set first.
        View rootView = View.inflate(getActivity(), R.layout.fragment_convenice_service, null);
        TextView mtitle = rootView.findViewById(R.id.title);
        mtitle.setTextColor(Color.parseColor(Constant.titleColor));
        rootView.findViewById(R.id.back_ll).setVisibility(View.GONE);
        // A null or empty title falls back to the built-in service title string.
        if (title == null || title.equals("")) {
            mtitle.setText(getString(R.string.convenice_service));
        } else {
            mtitle.setText(title);
        }
        weatherView = rootView.findViewById(R.id.weatherView);
        contentView = rootView.findViewById(R.id.content_ll);
        statefulLayout = rootView.findViewById(R.id.statefulLayout);
        RecyclerView rv = rootView.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        //设置item间的水平分隔线
        rv.addItemDecoration(new DividerItemDecoration(mContext, 1, 28, getResources().getColor(R.color.activity_record_bg_color)));
        // The adapter is kept when the view is rebuilt, so an existing list stays attached. On the
        // first build serviceList may still be null.
        if (adapter == null) {
            adapter = new ServiceAdapter(getContext(), serviceList);
        }
        rv.setAdapter(adapter);
        // Remote configuration, when present, overrides the title bar background and the title
        // color and size. The size is halved, e.g. a configured 36 becomes 18.
        if (Constant.isConfiguration && Constant.config != null) {
            setTopbg(Constant.frame.getTop_bg_url(), rootView.findViewById(R.id.title_bar_rl));
            TopMuneBean topMenu = Constant.config.getBaseConfiguration().getTopMenu();
            if (topMenu != null) {
                mtitle.setTextColor(Color.parseColor(topMenu.getColor_text_TopMenu()));
                mtitle.setTextSize(topMenu.getFontSize_text_TopMenu() / 2f);
            }
        }
        // Runs last because it uses the adapter and the weather and content views set above.
        loadCachedServices();
        return rootView;
    }

    /**
     * Shows cached services at once. An empty cache leaves the adapter and visibility as they
     * were.
     */
    public void loadCachedServices() {
        String coll = SpUtils.getString(getContext(), "ConveniceService", null);
        if (!TextUtils.isEmpty(coll)) {
            Gson gson = new Gson();
            serviceList = gson.fromJson(coll, new TypeToken<List<ItemConveniceService>>() {
            }.getType());
            adapter.setServices(serviceList);
            adapter.notifyDataSetChanged();
            weatherView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a form POST for the 15-day forecast of cityId through a fresh client. The callback
     * runs on an OkHttp worker thread, so it only stores the parsed result and posts message 2.
     */
    public final void fetchForecast() {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().build();
        okhttp3.FormBody body = new okhttp3.FormBody.Builder().add("cityId", cityId).build();
        okhttp3.Request requestq = new okhttp3.Request.Builder().url(BaseApplication.toLocal("http://aliv18.data.moji.com" + "/whapi/json/alicityweather/forecast15days")).header("Authorization", "APPCODE " + "YOUR_APPCODE").header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").post(body).build();// 你的APPKEY
        Call call = client.newCall(requestq);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("获取天气数据请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status closes the response and posts nothing, so the header keeps its
                // previous temperature range.
                if (!response.isSuccessful()) {
                    response.close();
                    System.out.println("获取天气数据请求错误");
                    return;
                }
                // Reading the body as a string consumes and closes it, so it is read only once.
                String strret = response.body().string();
                Gson gson = new Gson();
                // Malformed JSON is logged and returns before the message, so the handler never
                // sees a half-parsed reply.
                try {
                    weatherData = gson.fromJson(strret, WeatherDataBean.class);
                } catch (JsonSyntaxException e) {
                    System.out.println("获取天气数据请求错误");
                    return;
                }
                handler.sendEmptyMessage(2);
            }

        });
    }


    /**
     * Same flow as fetchForecast, for the air quality endpoint; a parsed reply posts message 1.
     */
    public final void fetchAirQuality() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        FormBody body = new FormBody.Builder().add("cityId", cityId).build();
        Request request = new Request.Builder().url(BaseApplication.toLocal("http://aliv18.data.moji.com" + "/whapi/json/alicityweather/aqi")).header("Authorization", "APPCODE " + "YOUR_APPCODE").header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").post(body).build();// 你的APPKEY
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("空气质量请求错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    System.out.println("空气质量请求错误");
                    return;
                }
                String strret = response.body().string();
                Gson gson = new Gson();
                try {
                    airQuality = gson.fromJson(strret, AirQualityBean.class);
                } catch (JsonSyntaxException e) {
                    System.out.println("空气质量请求错误");
                    return;
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Same flow again, for current conditions; a parsed reply posts message 3.
     */
    public final void fetchNowWeather() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        FormBody body = new FormBody.Builder().add("cityId", cityId).build();
        Request request = new Request.Builder().url(BaseApplication.toLocal("http://aliv18.data.moji.com" + "/whapi/json/alicityweather/condition")).header("Authorization", "APPCODE " + "YOUR_APPCODE").header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8").post(body).build();// 你的APPKEY
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("获取实时天气错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    System.out.println("获取实时天气错误");
                    return;
                }
                String strret = response.body().string();
                Gson gson = new Gson();
                try {
                    nowWeather = gson.fromJson(strret, NowWeatherBean.class);
                } catch (JsonSyntaxException e) {
                    System.out.println("获取实时天气错误");
                    return;
                }
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Does nothing when either Constant flag is set, and then no location event triggers the
     * weather requests. Otherwise it configures and starts one high-accuracy fix with address
     * lookup and caching turned off.
     */
    public final void startLocation(){
        if(Constant.FOR_SUCTRY_CHECK || Constant.MODEL_ONLY_LOOK)
            return;
        //创建一个LocationListenerImpl对象
        if (locationListener == null) {
            locationListener = new LocationListenerImpl();
        }
        try {
            // A new client is built on every call, while the listener and option objects are
            // reused.
            locationClient = new AMapLocationClient(getContext());
            //创建一个LocationClientOption对象设置定位参数
            if (locationOption == null) {
                locationOption = new AMapLocationClientOption();
            }
            // 设置定位场景
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位
            locationOption.setOnceLocation(true);
            // 设置定位结果是否包含地址描述信息。
            locationOption.setNeedAddress(true);
            // Cache disabled so a fresh position is obtained instead of a stored one.
            locationOption.setLocationCacheEnable(false);
            // 将locationOption传给AMapLocationClient
            locationClient.setLocationOption(locationOption);
            // 设置监听
            locationClient.setLocationListener(locationListener);
            // 开始定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With BACKGROUND mode, an event posted from the main thread is delivered on an EventBus
     * background thread. That is acceptable because this method only writes cityId and queues
     * network calls.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getLocationWeather(AMapLocation aMapLocation) {
        // The location is only checked for null. The city id itself comes from Constant.CITYID,
        // with the fixed id used when that is null or empty.
        if (aMapLocation != null) {
            String cityId_this = Constant.CITYID;
            if (cityId_this != null && !cityId_this.equals("")) {
                cityId = cityId_this;
            } else {
                cityId = "2998";
            }
        } else {
            cityId = "2998";
        }
        fetchAirQuality();
        fetchForecast();
        fetchNowWeather();
    }

    /**
     * Pending handler messages are dropped first, so no queued weather update reaches the views
     * after the fragment is destroyed. The location client is destroyed only if startLocation
     * created one.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(locationClient!=null)
            locationClient.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        toast("拒绝权限可能导致某些功能的正常使用");
        cityId = "2998";
        fetchAirQuality();
        fetchForecast();
        fetchNowWeather();
    }
}
