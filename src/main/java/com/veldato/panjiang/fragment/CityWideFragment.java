/*
 * A fragment that shows a tabbed feed of listing channels with a banner carousel on top, plus
 * entries for searching and publishing. initData creates the lists, wires the clicks, sets up the
 * title area, then either starts a one-shot location fix or asks for the coarse-location
 * permission, and finally requests the channel list. Each channel response rebuilds the child
 * pages and then the tab strip from the shared channelModels list. Banners are fetched on every
 * resume and whenever the fragment becomes visible, then rendered through createBannerView.
 * Publishing first checks login and then fetches the certification state, which decides the screen
 * that opens.
 */
package com.veldato.panjiang.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.veldato.module.common.Model.ChannelItem;
import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.CityWideChannelModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.MenuItemNew;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.Model.TongChengBanner;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.CertificationChoiceActivity;
import com.veldato.panjiang.activity.CertificationCompanyStatusActivity;
import com.veldato.panjiang.activity.CertificationPersonalStatusActivity;
import com.veldato.panjiang.activity.CityWideDetailActivity;
import com.veldato.panjiang.activity.CityWidePublishActivity;
import com.veldato.panjiang.activity.CityWideSearchActivity;
import com.veldato.panjiang.activity.MainActivity;
import com.veldato.panjiang.citywidebanner.Banner;
import com.veldato.panjiang.citywidebanner.IndicatorView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.bridge.RoundedCornersTransformation;
import ui.carousel.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

//同城
public class CityWideFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * View references are filled once by initView and are read by the click, title, tab and banner
     * code, so those methods only work after initView has run.
     */
    public MagicIndicator tabIndicator;
    public ViewPager viewPager;
    public ConstraintLayout searchBar;
    public RelativeLayout titleBar, headerLayout;
    public TextView titleText;
    public ImageView publishButton, backButton, shareIcon;
    public Banner banner;

    /**
     * Set by the page-change listener that buildPages registers, so it follows the pager's
     * selected index.
     */
    public int currentPage;
    public MenuItemNew menuItem;//有数据时 表示是菜单进入
    public ChannelItem channelItem;//有数据时 表示是频道进入

    public List<CityWideChannelModel> channelModels;
    public List<BaseFragment> fragments;

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = null;

    /**
     * Starts as an empty location object so that search and the child pages receive an object even
     * before any fix arrives; the location listener later writes coordinates into it.
     */
    public AMapLocation location = new AMapLocation("");

    /**
     * The item is stored both in the field and in the arguments, because onCreate overwrites the
     * field from the arguments. The menuItem key is never written here, so onCreate reads it back
     * as null and the fragment takes the channel path in updateTitle.
     */
    public static CityWideFragment newInstanceFromChannel(ChannelItem channelItem) {
        CityWideFragment fragment = new CityWideFragment();
        fragment.channelItem = channelItem;
        Bundle args = new Bundle();
        args.putSerializable("channelItem", channelItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mirrors newInstanceFromChannel. Here only the menuItem key is set, so a non-null menuItem is
     * what makes updateTitle show the standalone title bar.
     */
    public static CityWideFragment newInstanceFromMenu(MenuItemNew menuItemNew) {
        CityWideFragment fragment = new CityWideFragment();
        fragment.menuItem = menuItemNew;
        Bundle args = new Bundle();
        args.putSerializable("menuItem", menuItemNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the menu or the channel is read back from them.
        menuItem = (MenuItemNew) getArguments().getSerializable("menuItem");
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
    }

    /**
     * The current location object travels to the search screen as the "locationModel" extra, so
     * search sees whatever coordinates have arrived by the time of the click.
     */
    private void onSearchClick(View v) {
        Intent intent = new Intent(getContext(), CityWideSearchActivity.class);
        intent.putExtra("locationModel", location);
        startActivity(intent);
    }

    private void onPublishClick(View v) {
        checkLoginAndCertify();
    }

    /**
     * When the host is MainActivity the fragment is a main-screen page, so back does nothing. In
     * any other host the whole activity is finished.
     */
    private void onBackClick(View v) {
        BaseActivity activity = getHoldingActivity();
        if (activity instanceof MainActivity) {
            return;
        }
        activity.finish();
    }


    /**
     * Pages come from fragments and titles come from channelModels by the same index. This works
     * because buildPages creates exactly one fragment per channel, in the same order.
     */
    public class ChannelPagerAdapter extends FragmentPagerAdapter {
        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return channelModels.get(position).getType_name();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page's view counts as its object when the fragment's own root view is that view.
            return ((Fragment) o).getView() == view;
        }
    }


    /**
     * Builds one coloured title per channel, taken from channelModels. Tapping a title switches
     * the pager. ViewPagerHelper.bind then keeps the indicator in step with pager scrolling, so
     * the pager must already have its adapter from buildPages.
     */
    public final void buildTabIndicator() {
        CommonNavigator navigator = new CommonNavigator(getHoldingActivity());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(context.getResources().getColor(R.color.citywide_tab_normal));
                title.setSelectedColor(context.getResources().getColor(R.color.citywide_tab_selected));
                title.setText(channelModels.get(index).getType_name());
                title.setOnClickListener(v -> selectPage(index, v));
                return title;
            }

            @Override
            public int getCount() {
                // With no channels the strip shows no titles, which matches getCount in the pager
                // adapter.
                return channelModels == null ? 0 : channelModels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below (30 dp) rather
                // than at the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color.citywide_accent));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30));
                return indicator;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }
        });
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }


    /**
     * Does nothing for an empty channel list, so old pages stay in place. Otherwise it drops the
     * previous fragments and creates one page per channel with the current location object. A
     * fresh adapter is then set on the pager.
     */
    public final void buildPages() {
        if (channelModels == null || channelModels.size() == 0) {
            return;
        }
        fragments.clear();
        for (CityWideChannelModel channelModel : channelModels) {
            CityWideInfoFragment fragment = CityWideInfoFragment.newInstance(channelModel, location);
            fragments.add(fragment);
        }
        FragmentManager manager = getChildFragmentManager();
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(manager);
        viewPager.setAdapter(adapter);
        // Each call registers another listener on the same pager; every listener writes the same
        // position into currentPage.
        viewPager.addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        currentPage = position;
                    }
                }
        );
    }


    /**
     * 更新标题的状态，隐藏还是显示，是单独进入还是作为主页
     */
    public final void updateTitle() {
        // A non-null menuItem means the fragment was opened from a menu: the title bar shows the
        // menu name, and the share and back icons are hidden.
        Log.d("lzb", "itemNew==" + menuItem);
        if (menuItem != null) {//单独进入
            titleBar.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            titleText.setText(menuItem.getName());
            // The top background and title styling are applied only when the configuration flag is
            // on and a configuration object exists.
            if (Constant.isConfiguration && Constant.config != null) {
                String top_bg_url = Constant.frame.getTop_bg_url();
                setTopbg(top_bg_url, headerLayout);

                /* 顶部导航栏设置 */
                TopMuneBean bean = Constant.config.getBaseConfiguration().getTopMenu();
                if (bean != null) {
                    titleText.setTextColor(Color.parseColor(bean.getColor_text_TopMenu()));
                    // The configured size is halved before use, so a configured 32 becomes a text
                    // size of 16.
                    titleText.setTextSize(bean.getFontSize_text_TopMenu() / 2f);
                }
            }
        } else {
            Log.d("lzb", "GONE==");
            // Without a menu item the title bar is hidden. Outside MainActivity the in-page back
            // button is shown instead, and the host's own title layout is hidden so that only one
            // header appears.
            titleBar.setVisibility(View.GONE);
            BaseActivity activity = getHoldingActivity();
            if (activity instanceof MainActivity) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                activity.setTitlelayoutVisible(false);
            }
        }
    }


    /**
     * The caption text and the click target come from banners at the given position, and the image
     * comes from data. Both refer to the same entry because showBanners passes that same list to
     * setPages.
     */
    private View createBannerView(Context context, int position, Object data) {
        TongChengBanner bannerModel = banners.get(position);
        FrameLayout frameLayout = new FrameLayout(context);
        TextView textView = null;
        String title = bannerModel.getTitle();
        // A caption is added only for a non-empty title. It is one line, ellipsized at the end,
        // and sits 22 dp high along the bottom of the frame.
        if (!StringUtils.isEmpty(title)) {
            textView = new TextView(context);
            textView.setTextSize(11);
            textView.setText(title);
            textView.setTextColor(getResources().getColor(R.color.status_bar_light));
            textView.setBackground(getResources().getDrawable(R.drawable.tab_title_selected_bg));
            textView.setMaxLines(1);
            textView.setPadding(15, 0, 15, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 22));
            params.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(params);
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image loads only when the item is a TongChengBanner. It is centre-cropped first and
        // then given rounded corners with radius 10.
        if (data instanceof TongChengBanner) {
            TongChengBanner model = (TongChengBanner) data;
            Glide.with(getContext()).load(model.getImage_url())
                    .bitmapTransform(new CenterCrop(context),
                            new RoundedCornersTransformation(context, 10))
                    .into(imageView);
        }
        frameLayout.setOnClickListener(v -> {
            // A banner without an info id is still clickable but opens nothing.
            if (StringUtils.isEmpty(bannerModel.getInfoid())) {
                return;
            }
            Intent intent = new Intent(context, CityWideDetailActivity.class);
            intent.putExtra("id", bannerModel.getInfoid());
            context.startActivity(intent);
        });

        // The image is added before the caption, so the caption is drawn on top of it.
        frameLayout.addView(imageView);
        if (textView != null) {
            frameLayout.addView(textView);
        }
        return frameLayout;
    }


    public final void startLocation() {
        // Either constant flag turns off location entirely, so location stays the initial empty
        // object.
        if (Constant.FOR_SUCTRY_CHECK || Constant.MODEL_ONLY_LOOK) {
            return;
        }

        // The listener is created only once and reused. A new client is built on every call,
        // though, and onDestroy releases only the most recent one.
        if (locationListener == null) {
            //设置定位回调监听
            locationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (null != location) {
                        // Coordinates are copied into the existing location object rather than
                        // replacing the field, so any holder of that same reference sees the
                        // update.
                        CityWideFragment.this.location.setLatitude(location.getLatitude());
                        CityWideFragment.this.location.setLongitude(location.getLongitude());
                        Log.d("lzb", "longitude==" + CityWideFragment.this.location.getLongitude());
                        Log.d("lzb", "latitude=onLocationChanged=" + CityWideFragment.this.location.getLatitude());
                    }
                }
            };
        }
        // Options ask for a single high-accuracy fix with address data and no cached result. Any
        // exception during setup is only logged, which leaves the location unset.
        try {
            //初始化定位
            locationClient = new AMapLocationClient(getContext());
            if (locationOption == null) {
                //初始化AMapLocationClientOption对象
                locationOption = new AMapLocationClientOption();
            }
            //设置定位场景
            locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

            //设置定位模式为Hight_Accuracy高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //单次定位
            locationOption.setOnceLocation(true);

            //设置是否返回地址信息
            locationOption.setNeedAddress(true);

            //是否使用缓存定位
            locationOption.setLocationCacheEnable(false);

            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(locationListener);
            // 启动定位
            locationClient.startLocation();
            Log.d("lzb", "try=try=");
        } catch (Exception e) {
            Log.d("lzb", "e=e=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs on an EventBus background thread and replaces the whole location object. Later uses,
     * such as search or a rebuild by buildPages, read the new object, while objects handed out
     * earlier keep the old reference.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getLocationWeather(AMapLocation location) {
        this.location = location;
    }

    @Override
    public void initData() {
        // The lists are created here, before loadChannels, because the channel callback clears and
        // fills them and the adapters read them.
        channelModels = new ArrayList<>();
        fragments = new ArrayList<>();

        bindClickListeners();
        updateTitle();

        String[] permisions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // If the permission is already held, location starts at once. Otherwise request code 100
        // is sent, and a grant comes back through onPermissionsGranted, which starts location
        // then.
        if (EasyPermissions.hasPermissions(mContext, permisions)) {
            startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "同城需要使用定位权限", 100, permisions);
        }


        // Channels are requested whatever the permission outcome, so pages can be built with the
        // empty initial location.
        loadChannels();
    }

    public final void bindClickListeners() {
        searchBar.setOnClickListener(v -> onSearchClick(v));
        publishButton.setOnClickListener(v -> onPublishClick(v));
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    @Override
    public View initView() {
        // Inflates the layout and keeps the view references that the other methods use.
        View view = View.inflate(getActivity(), R.layout.fragment_city_wide, null);
        tabIndicator = view.findViewById(R.id.tab_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        searchBar = view.findViewById(R.id.search_bar);
        titleBar = view.findViewById(R.id.title_bar_ly);
        headerLayout = view.findViewById(R.id.header_ly);
        titleText = view.findViewById(android.support.v4.R.id.title);
        publishButton = view.findViewById(R.id.btn_top_w);
        backButton = view.findViewById(R.id.header_back);
        shareIcon = view.findViewById(R.id.header_share);
        banner = view.findViewById(R.id.header_banner);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client if one was ever created; with the constant flags on, or
        // without the permission, it stays null.
        if (locationClient != null)
            locationClient.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        startLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a toast, and the feed keeps working without coordinates.
        toast("拒绝权限可能导致某些功能的正常使用");
    }


    @Override
    public void onResume() {
        // Banners are requested again on every resume, so the carousel reflects the server each
        // time the screen comes back.
        loadBanners();
        super.onResume();
    }

    /**
     * Filled by loadBanners and read by showBanners and createBannerView. Its contents are
     * replaced, never appended to, on each successful load.
     */
    public List<TongChengBanner> banners = new ArrayList<>();


    public final void loadChannels() {
        RequestUtils.getRequest(RequestUrl.listInfoType, null, new DisposeDataListener() {
            @Override
            public void onFailure(String failureMsg) {
                // A failure shows the offline view only when there is no network connection; other
                // failures leave the screen as it is.
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String successMsg) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(successMsg)) {
                    List<CityWideChannelModel> models = gson.fromJson(successMsg, new TypeToken<List<CityWideChannelModel>>() {
                    }.getType());
                    // A non-empty reply gets a synthetic first channel "全部" with an empty type id.
                    // For example, three server types give four tabs, with "全部" at index 0. An
                    // empty list changes nothing.
                    if (models != null && models.size() > 0) {
                        CityWideChannelModel channelModel = new CityWideChannelModel();
                        channelModel.setTypeid("");
                        channelModel.setType_name("全部");
                        channelModels.clear();
                        channelModels.add(channelModel);
                        channelModels.addAll(models);
                        // Pages are built before the tab strip, because buildTabIndicator binds to
                        // the pager, which needs its new adapter first.
                        buildPages();
                        buildTabIndicator();
                    }

                } else {
                    // Only an empty response body shows the empty-content view; a body holding an
                    // empty list does not.
                    showEmpty(R.string.no_content, R.mipmap.icon_no_content);
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible triggers a banner reload. Together with onResume, banners can be
        // requested more than once.
        if (isVisibleToUser) {
            loadBanners();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public final void loadBanners() {
        RequestUtils.getRequest(RequestUrl.tongchegn_banner, null, new DisposeDataListener() {
            @Override
            public void onFailure(String failureMsg) {
                // A failed banner request is only logged, and any banners already shown stay on
                // screen.
                Log.d("lzb", "getBanner--onFailure==" + failureMsg);
            }

            @Override
            public void onSuccess(String successMsg) {
                Log.d("lzb", "getBanner--onSuccess==" + successMsg);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(successMsg)) {
                    // The list is cleared and refilled from the response, then the carousel is
                    // rebuilt from it.
                    banners.clear();
                    banners.addAll(gson.fromJson(successMsg, new TypeToken<List<TongChengBanner>>() {
                    }.getType()));
                    showBanners();
                }
            }
        });
    }

    public final void loadCertification() {
        RequestParams params = new RequestParams();
        // Reads the token from Constant.user, so the user must be non-null; checkLoginAndCertify
        // only calls this after that check.
        params.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, params, new DisposeDataListener() {
            @Override
            public void onFailure(String failureMsg) {
                Log.d("lzb", "getCertification--onFailure==" + failureMsg);
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String successMsg) {
                Log.d("lzb", "getgetCertification--onSuccess==" + successMsg);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(successMsg)) {
                    CityWideCertificationModel model = gson.fromJson(successMsg, CityWideCertificationModel.class);
                    // The parsed certification model decides which screen opens; an empty response
                    // opens nothing.
                    navigateByCertification(model);
                }
            }
        });
    }

    public final void navigateByCertification(CityWideCertificationModel model) {
        // Audit state -1 opens certification choice, and 1 opens publishing. Any other state opens
        // a status screen by auth type: 1 is personal, and anything else is company. For example,
        // state 0 with type 2 opens the company status screen.
        if (model.getAudit_state() == -1) {
            Intent intent = new Intent(mContext, CertificationChoiceActivity.class);
            mContext.startActivity(intent);
            //打开未认证界面
        } else if (model.getAudit_state() == 1) {
            Intent intent = new Intent(mContext, CityWidePublishActivity.class);
            mContext.startActivity(intent);
        } else {
            if (model.getAuth_type() == 1) {
                Intent intent = new Intent(mContext, CertificationPersonalStatusActivity.class);
                mContext.startActivity(intent);
                //个人认证
            } else {
                //企业认证
                Intent intent = new Intent(mContext, CertificationCompanyStatusActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 未登录时跳转登录，已登录时查询认证状态
     */
    public final void checkLoginAndCertify() {
        // A null user goes to login. Otherwise the certification state is fetched, and
        // navigateByCertification picks the next screen.
        if (Constant.user == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            loadCertification();
        }
    }

    public final void showBanners() {
        // An empty list hides the carousel. Otherwise an indicator is placed bottom-centre and the
        // carousel gets the holder creator, an interval of 5000, page padding, a scale
        // transformer, and the pages.
        if (banners == null || banners.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            IndicatorView indicatorView = new IndicatorView(getContext())
                    .setParams(layoutParams)
                    .setIndicatorRatio(1f)
                    .setIndicatorRadius(2)
                    .setIndicatorSelectedRatio(1)
                    .setIndicatorColor(getResources().getColor(R.color.indicator_normal))
                    .setIndicatorSelectorColor(getResources().getColor(R.color.indicator_selected)
                    );
            banner.setIndicator(indicatorView).setHolderCreator((context, position, data) -> createBannerView(context, position, data))
                    .setInterval(5000)
                    .setPagePadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10))
                    .setPageTransformer(true, new ScaleTransformer())
                    .setPages(banners);
        }
    }

}
