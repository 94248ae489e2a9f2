/*
 * Shows the user's published city-wide posts in four status tabs, with a header that reflects the
 * user's certification. initData fills one fragment per status into a ViewPager, binds a tab
 * indicator to it and fetches the certification record. The reply fills the header, or opens the
 * certification choice page when the audit state is -1. The add area opens a certification page
 * chosen from that same record. EventBus events close the screen on a delete, and any other event
 * fetches the record again.
 */
package com.veldato.panjiang.activity;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.Model.CityWideCertificationModel;
import com.veldato.module.common.Model.CityWideEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.RequestUrl;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.net.request.RequestParams;
import com.veldato.panjiang.R;
import com.veldato.panjiang.fragment.MyCityWideInfoFragment;
import com.google.gson.Gson;

import app.util.DensityUtils;
import app.bridge.StatusBarUtil;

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

/**
 * 我发布的
 */
public class MyCityWideActivity extends BaseActivity {

    public ImageView ivBack, ivCertification;
    public TextView tvTitle, tvSubTitle, tvCertification;
    public ConstraintLayout layoutStatus, layoutAdd;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    /**
     * Null until the first certification reply arrives; the header and the add button do nothing
     * while it is null.
     */
    public CityWideCertificationModel certification;
    public List<BaseFragment> fragmentList;
    /**
     * Titles are matched to fragments by position, so their order must follow the order of
     * fragments in initViewPager; both the indicator and the pager adapter read them.
     */
    public String[] tabTabOptions = {"全部", "已通过", "未通过", "审核中"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_citywide);
        // Registration is needed for the subscriber method below and is undone in onDestroy, so
        // the bus does not keep a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        StatusBarUtil.applyStatusBar(this);
        setTitlelayoutVisible(false);
        ivBack = (ImageView) $(R.id.iv_back);
        ivCertification = (ImageView) $(R.id.iv_certification);
        tvTitle = (TextView) $(R.id.tv_title);
        tvSubTitle = (TextView) $(R.id.tv_subtitle);
        tvCertification = (TextView) $(R.id.tv_certification);
        magicIndicator = (MagicIndicator) $(R.id.magic_indicator_tab);
        viewPager = (ViewPager) $(R.id.viewpager_life_order);
        layoutAdd = (ConstraintLayout) $(R.id.layout_add);
        layoutStatus = (ConstraintLayout) $(R.id.layout_status);
    }

    @Override
    public void initData() {
        fragmentList = new ArrayList<>();
        // The pager gets its adapter before the indicator is built and bound to it.
        initViewPager();
        initIndicator();
        refreshCertification();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener((View view2) -> {
            finish();
        });
        layoutAdd.setOnClickListener((View view2) -> {
            onClickAdd();
        });
    }

    public final void initViewPager() {
        fragmentList.clear();
        // The arguments -1, 1, 2 and 0 are paired by position with the tabs all, passed, not
        // passed and pending, the same codes that initTitleContent reads from the audit state.
        fragmentList.add(MyCityWideInfoFragment.newInstance(-1));
        fragmentList.add(MyCityWideInfoFragment.newInstance(1));
        fragmentList.add(MyCityWideInfoFragment.newInstance(2));
        fragmentList.add(MyCityWideInfoFragment.newInstance(0));
        CityWidePagerAdapter agentAdapter = new CityWidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(agentAdapter);
    }

    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts the tabs from the title array, giving zero when it is null.
                return tabTabOptions == null ? 0 : tabTabOptions.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.common_gray));
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.common_dark));
                colorTransitionPagerTitleView.setText(tabTabOptions[index]);
                colorTransitionPagerTitleView.setOnClickListener((View view) -> {
                    selectItem(index, view);
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, 30 dp converted
                // to pixels, instead of the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(context.getResources().getColor(R.color.common_blue));
                indicator.setLineWidth(DensityUtils.dp2px(context, 30.0F));
                return indicator;
            }

            private void selectItem(int index, View view) {
                viewPager.setCurrentItem(index);
            }
        });
        // Adjust mode spreads the four titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void initTitleContent() {
        if (certification == null) {
            return;
        }
        // State -1 opens the choice page and leaves the header as it is.
        if (certification.getAudit_state() == -1) {
            startActivity(new Intent(this, CertificationChoiceActivity.class));
        }else{
            // Auth type 1 reads the personal record; any other value reads the company record.
            if (certification.getAuth_type() == 1) {
                ivCertification.setImageResource(R.mipmap.ic_cityman);
                tvTitle.setText(getResources().getString(R.string.city_people));
                tvSubTitle.setText(certification.getCityAuthPersonal().getName());
            } else {
                ivCertification.setImageResource(R.mipmap.ic_cityenterprise);
                tvTitle.setText(getResources().getString(R.string.city_organization));
                tvSubTitle.setText(certification.getCityAuthCompany().getName());
            }
            // Audit state 0 shows pending, 1 shows passed and is the only case that shows
            // layoutStatus, 2 shows not passed; any other value leaves the badge unchanged.
            if (certification.getAudit_state() == 0) {
                tvCertification.setText("审核中");
                tvCertification.setBackgroundResource(R.drawable.solid_gray);
                layoutStatus.setVisibility(View.GONE);
            } else if (certification.getAudit_state() == 1) {
                tvCertification.setText("已通过");
                tvCertification.setBackgroundResource(R.drawable.solid_blue);
                layoutStatus.setVisibility(View.VISIBLE);
            } else if (certification.getAudit_state() == 2) {
                tvCertification.setText("未通过");
                tvCertification.setBackgroundResource(R.drawable.solid_yellow);
                layoutStatus.setVisibility(View.GONE);
            }
        }
    }

    // opens the certification page that matches the current audit state and auth type
    public final void onClickAdd(){
        if (certification == null) {
            return;
        }
        if (certification.getAudit_state() == -1) {
            // Auth type 1 opens the personal status page and any other type opens the company
            // page, the same split the header uses.
            startActivity(new Intent(this, CertificationChoiceActivity.class));
        } else if (certification.getAuth_type() == 1) {
            startActivity(new Intent(this, CertificationPersonalStatusActivity.class));
        } else {
            startActivity(new Intent(this, CertificationCompanyStatusActivity.class));
        }
    }

    /**
     * A single entry point that initData and the event handler both use to reload the
     * certification.
     */
    public final void refreshCertification() {
        getCertification();
    }

    public final void getCertification() {
        RequestParams params = new RequestParams();
        params.put("token", Constant.user.getToken());
        RequestUtils.getRequest(RequestUrl.userAuthInfo, params, new DisposeDataListener() {
            @Override
            public void onFailure(String s) {
                Log.d("devlog", "getCertification--onFailure==" + s);
                if (!mNetConnected) {
                    showOffLine();
                }
            }

            @Override
            public void onSuccess(String res) {
                Log.d("devlog", "getgetCertification--onSuccess==" + res);
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(res)) {
                    // Each successful reply replaces the record, so a state of -1 opens the choice
                    // page again on every reload, such as after each non-delete event.
                    certification = gson.fromJson(res, CityWideCertificationModel.class);
                    initTitleContent();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so it can finish the activity or start a request that updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoDeleted(CityWideEvent event) {
        if(event.getType() == CityWideEvent.EventType.DELETE_CITYWIDE_INFO){
            finish();
        }else{
            refreshCertification();
        }
    }

    /**
     * Serves the same fragment instances from the outer fragmentList rather than creating new
     * ones.
     */
    public class CityWidePagerAdapter extends FragmentPagerAdapter {
        public CityWidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return tabTabOptions[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // A page view belongs to an object when it is that fragment's root view.
            return ((Fragment) o).getView() == view;
        }
    }
}
