/*
 * Shows a city-wide listings screen made of a rotating image banner, a row of channel tabs, and
 * one info page per channel. initData checks for coarse location permission and, once it is
 * granted, takes a single AMap fix that writes latitude and longitude into the shared location
 * object. That object is handed to every channel fragment and to the search screen. loadChannels
 * fetches the channel types, builds the pager, and binds the tab indicator to it, while
 * loadBanners refetches and rebuilds the banner on every resume. The publish button checks login,
 * then fetches the certification state and opens one of four screens based on it.
 */
package com.veldato.panjiang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.CityWideChannelModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TongChengBanner;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.citywidebanner.Banner;
import com.veldato.panjiang.citywidebanner.IndicatorView;
import com.veldato.panjiang.fragment.CityWideInfoFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.DensityUtils;
import app.util.StringUtils;
import app.bridge.RoundedCornersTransformation;
import ui.carousel.ScaleTransformer;
import app.bridge.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import pub.devrel.easypermissions.EasyPermissions;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Implements EasyPermissions callbacks so the location permission result comes back to
 * onPermissionsGranted or onPermissionsDenied.
 */
public class CityWideActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Created anew on each startLocation call, while the listener and option objects are kept and
     * reused; onDestroy releases the client.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * One shared instance whose latitude and longitude the location listener updates in place, so
     * it holds default values until a fix arrives or if permission is refused.
     */
    public AMapLocation location = new AMapLocation("");
    /**
     * Filled by loadBanners; createBannerView indexes into it by page position, so it must match
     * the list handed to the banner in setupBanner.
     */
    public List<TongChengBanner> banners = new ArrayList<>();

    /**
     * Initialised in initData; after a successful load, index 0 is always the synthetic all entry,
     * and every later index lines up with the fragment at the same index.
     */
    public List<CityWideChannelModel> channels;
    /**
     * Holds one fragment per entry in channels, in the same order, so tab index, pager index and
     * channel index all refer to the same channel.
     */
    public List<BaseFragment> fragments;

    public MagicIndicator mi;//导航栏
    public ViewPager vp;//导航内容

    public ImageView ivPublish;
    public ConstraintLayout clSearch;
    public ImageView ivBack;
    public Banner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide);
    }

    /**
     * Location starts right away if permission is already held; otherwise the request result
     * arrives later through onRequestPermissionsResult. Channel loading does not wait for location
     * in either case.
     */
    @Override
    public void initData() {
        channels = new ArrayList<>();
        fragments = new ArrayList<>();
        //检查权限
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocation();
        } else {
            // Request code 100 is passed back to onPermissionsGranted and onPermissionsDenied, but
            // neither method checks it.
            EasyPermissions.requestPermissions(this, "同城需要使用定位权限", 100, perms);
        }
        // The pager can be built before any fix arrives, so fragments get the location object
        // while it may still hold only default coordinates.
        loadChannels();
    }

    /**
     * Uses the views looked up in initView, so initView must have run before this, or these calls
     * fail on null fields.
     */
    @Override
    public void initListener() {
        clSearch.setOnClickListener(this::openSearch);
        ivBack.setOnClickListener(this::onBackClick);
        ivPublish.setOnClickListener(this::onPublishClick);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        ivPublish = (ImageView) $(R.id.iv_publish);
        mi = (MagicIndicator) $(R.id.mi);
        vp = (ViewPager) $(R.id.vp);
        clSearch = (ConstraintLayout) $(R.id.cl_search);
        ivBack = (ImageView) $(R.id.iv_city_back);
        banner = (Banner) $(R.id.banner);
    }

    /**
     * Passes the current location object as an extra, so search gets whatever coordinates have
     * arrived by the time of the tap.
     */
    private void openSearch(View view) {
        Intent intent = new Intent(this, CityWideSearchActivity.class);
        intent.putExtra("locationModel", location);
        startActivity(intent);
    }

    private void onPublishClick(View view) {
        checkCertification();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Acts as the banner's holder creator: it builds a frame holding the image and, when the title
     * is non-empty, a one-line title strip. The title comes from banners at this position, while
     * the image comes from the data argument.
     */
    private View createBannerView(Context context, int position, Object data) {
        // This local shadows the banner view field; inside this method the name means the data
        // item, not the widget.
        TongChengBanner banner = banners.get(position);
        FrameLayout frameLayout = new FrameLayout(context);

        String text = banner.getTitle();
        TextView textView = null;
        if (!StringUtils.isEmpty(text)) {
            textView = new TextView(context);
            textView.setTextSize(11);
            textView.setText(text);
            textView.setTextColor(getResources().getColor(R.color.status_bar_light));
            textView.setBackground(getResources().getDrawable(R.drawable.tab_title_selected_bg));
            textView.setMaxLines(1);
            textView.setPadding(15, 0, 15, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 22)
            );
            // The strip is 22dp tall, full width, and pinned to the bottom of the frame, so it
            // overlays the lower edge of the image.
            layoutParams.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(layoutParams);
        }

        // Built with the activity rather than the passed context, unlike the frame and text views.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The image is loaded only when the data object is a TongChengBanner; any other type
        // leaves the ImageView empty.
        if (data instanceof TongChengBanner) {
            TongChengBanner bannerData = (TongChengBanner) data;
            Glide.with(this)
                    .load(bannerData.getImage_url())
                    .bitmapTransform(new CenterCrop(context), new RoundedCornersTransformation(context, 10))
                    .into(imageView);
        }

        // 设置点击事件
        frameLayout.setOnClickListener(view -> {
            // Taps on a banner whose info id is empty do nothing; otherwise the detail screen
            // opens with that id.
            if (StringUtils.isEmpty(banner.getInfoid())) {
                return;
            }
            Intent intent = new Intent(context, CityWideDetailActivity.class);
            intent.putExtra("id", banner.getInfoid());
            context.startActivity(intent);
        });

        // The image is added first and the title second, so the title is drawn on top of the
        // picture.
        frameLayout.addView(imageView);
        if (textView != null) {
            frameLayout.addView(textView);
        }

        return frameLayout;
    }

    /**
     * Runs on each onResume, so returning to the screen refetches banners and rebuilds the
     * carousel.
     */
    public final void loadBanners() {
        RequestUtils.getRequest(RequestUrl.tongchegn_banner, null, new DisposeDataListener() {
            @Override
            public void onFailure(String error) {
                Log.d("CityWide", "getBanner--onFailure==" + error);
            }

            @Override
            public void onSuccess(String response) {
                Log.d("CityWide", "getBanner--onSuccess==" + response);
                Gson gson = new Gson();
                // An empty response leaves the previous banners and carousel untouched; a
                // non-empty one replaces the whole list before setupBanner rebuilds it.
                if (!TextUtils.isEmpty(response)) {
                    banners.clear();
                    banners.addAll(gson.fromJson(response, new TypeToken<List<TongChengBanner>>() {
                    }.getType()));
                    setupBanner();
                }
            }
        });
    }

    /**
     * 获取认证信息
     */
    public final void loadCertification() {
        // Callers must ensure Constant.user is non-null, which checkCertification does before
        // calling this.
        RequestParams params = new RequestParams();
        params.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, params, new DisposeDataListener() {
            @Override
            public void onFailure(String error) {
                Log.d("CityWide", "getCertification--onFailure==" + error);
                // A failure only produces a visible offline screen when the network is reported
                // disconnected; other failures are only logged.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.d("CityWide", "getgetCertification--onSuccess==" + response);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(response)) {
                    CityWideCertificationModel model = gson.fromJson(response, CityWideCertificationModel.class);
                    routeCertification(model);
                }
            }
        });
    }

    /**
     * 获取频道类型
     */
    public final void loadChannels() {
        // On success with a non-empty list, the channels list is rebuilt as one all entry followed
        // by the server's channels. For example, three types from the server give four tabs, with
        // all at index 0.
        RequestUtils.getRequest(RequestUrl.listInfoType, null, new DisposeDataListener() {
            @Override
            public void onFailure(String error) {
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(response)) {
                    List<CityWideChannelModel> list = gson.fromJson(response, new TypeToken<List<CityWideChannelModel>>() {
                    }.getType());
                    // A response that parses to null or to an empty list shows nothing new,
                    // whereas an empty response string shows the empty-content view below.
                    if (list != null && list.size() > 0) {
                        CityWideChannelModel modelAll = new CityWideChannelModel();
                        // An empty type id marks the all channel, which is passed to its fragment
                        // like any other channel.
                        modelAll.setTypeid("");
                        modelAll.setType_name("全部");
                        channels.clear();
                        channels.add(modelAll);
                        channels.addAll(list);
                        setupViewPager();
                        setupMagicIndicator();
                    }
                } else {
                    showEmpty(R.string.no_content, R.mipmap.icon_no_content);
                }
            }
        });
    }

    /**
     * Chooses the next screen from the audit state: -1 opens the certification choice, 1 opens
     * publishing, and any other state opens a status screen picked by auth type.
     */
    public final void routeCertification(CityWideCertificationModel model) {
        if (model.getAudit_state() == -1) {
            startActivity(new Intent(this, CertificationChoiceActivity.class));
        } else {
            if (model.getAudit_state() == 1) {
                startActivity(new Intent(this, CityWidePublishActivity.class));
            } else {
                // Auth type 1 goes to the personal status screen, and every other value goes to
                // the company screen. For example, audit state 0 with auth type 2 opens the
                // company status screen.
                if (model.getAuth_type() == 1) {
                    startActivity(new Intent(this, CertificationPersonalStatusActivity.class));
                } else {
                    startActivity(new Intent(this, CertificationCompanyStatusActivity.class));
                }
            }
        }
    }

    /**
     * 开始定位
     */
    public final void startLocation() {
        // Location is started only when both of these Constant flags are false; otherwise this
        // method does nothing and the location object keeps its defaults.
        if (!Constant.FOR_SUCTRY_CHECK && !Constant.MODEL_ONLY_LOOK) {
            //初始化定位
            if (locationListener == null) {
                // Only latitude and longitude are copied into the shared location object; a null
                // callback value leaves the old coordinates in place.
                locationListener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (amapLocation != null) {
                            location.setLatitude(amapLocation.getLatitude());
                            location.setLongitude(amapLocation.getLongitude());
                        }
                    }
                };
            }
            try {
                locationClient = new AMapLocationClient(this);
                //初始化AMapLocationClientOption对象
                if (locationOption == null) {
                    locationOption = new AMapLocationClientOption();
                }
                //设置定位场景为签到
                locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                //设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //单次定位，并返回地址信息
                locationOption.setOnceLocation(true);
                // Because once-location is set above, each startLocation call produces at most one
                // fix, and caching is turned off so the fix is not taken from a stored result.
                locationOption.setNeedAddress(true);
                //关闭定位缓存
                locationOption.setLocationCacheEnable(false);
                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationListener);
                locationClient.startLocation();
            } catch (Exception e) {
                // Any failure while creating or starting the client is printed and swallowed, and
                // the screen carries on without location.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one tab per channel and binds the indicator to the pager, so the pager adapter must
     * already be set, which loadChannels ensures by calling setupViewPager first.
     */
    public final void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list so the navigator shows no tabs rather than failing.
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color.citywide_accent));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(context.getResources().getColor(R.color.citywide_tab_normal));
                title.setSelectedColor(context.getResources().getColor(R.color.citywide_tab_selected));
                // Tab titles come straight from channels, so the index passed in must stay within
                // the list that getCount reported.
                title.setText(channels.get(index).getType_name());
                title.setOnClickListener(v -> selectPage(index, v));
                return title;
            }

            private void selectPage(int index, View view) {
                vp.setCurrentItem(index);
            }
        });
        mi.setNavigator(commonNavigator);
        // Binding keeps tab selection and pager scrolling in sync in both directions, together
        // with the click handler that sets the current item.
        ViewPagerHelper.bind(mi, vp);
    }

    /**
     * Rebuilds every fragment from the current channels and installs a fresh adapter; it does
     * nothing when channels is null or empty.
     */
    public final void setupViewPager() {
        if (this.channels != null && this.channels.size() != 0) {
            fragments.clear();
            for (CityWideChannelModel channel : channels) {
                // Each fragment receives its channel and the shared location object at creation
                // time.
                fragments.add(CityWideInfoFragment.newInstance(channel, location));
            }
            CityWidePagerAdapter adapter = new CityWidePagerAdapter(getSupportFragmentManager());
            vp.setAdapter(adapter);
            vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            });
        }
    }

    /**
     * Serves pages from the activity's fragments list and titles from channels, relying on both
     * lists having the same length and order.
     */
    public class CityWidePagerAdapter extends FragmentPagerAdapter {

        public CityWidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page object matches a view only when that view is the fragment's own root view.
            return ((Fragment) o).getView() == view;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes channels by page position, which is valid because fragments are built
            // one-to-one from channels.
            return channels.get(position).getType_name();
        }
    }

    /**
     * Without a logged-in user, the login screen opens and no certification request is made.
     */
    public final void checkCertification() {
        if (Constant.user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            loadCertification();
        }
    }

    public final void setupBanner() {
        // With no banners, the carousel is hidden and not configured.
        if (this.banners == null || this.banners.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dot indicator sits at the bottom centre of the banner's relative layout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        IndicatorView indicator = new IndicatorView(this)
                .setParams(layoutParams)
                .setIndicatorRadius(1)
                .setIndicatorSpacing(1)
                .setIndicatorColor(getResources().getColor(R.color.indicator_normal))
                .setIndicatorSelectorColor(getResources().getColor(R.color.indicator_selected));
        // The carousel rotates every 5000 ms, uses createBannerView to build each page, and shows
        // page padding of 20dp and 10dp converted to pixels.
        banner.setIndicator(indicator)
                .setHolderCreator(this::createBannerView)
                .setInterval(5000)
                .setPagePadding(DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 10))
                .setPageTransformer(true, new ScaleTransformer())
                .setPages(banners);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts location once the user grants permission.
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial, the user is only warned with a toast; location stays unset and the rest of
        // the screen still loads.
        toast("拒绝权限可能导致某些功能的正常使用");
    }

    @Override
    public void onResume() {
        // Banners are fetched before the base resume runs, which includes the first resume after
        // creation.
        loadBanners();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null if location never started, for example when permission was denied, so
        // the check avoids a null call.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }
}
